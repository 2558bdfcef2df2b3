/*
 * Declares the heartbeat check and its four outcomes; COMBINED's code 3 equals SDK's 1 plus
 * GLOBAL's 2.
 */
package app.heartbeat;

public interface HeartbeatInfo{
    public enum HeartbeatKind{
        NONE(0),
        SDK(1),
        GLOBAL(2),
        COMBINED(3);

        private final int code;
        HeartbeatKind(int code){
            this.code = code;
        }

        public int getCode(){
            return this.code;
        }

    };
    
    public HeartbeatKind checkHeartbeat(String sdkVersion);
    
}
