/*
 * Empty interface whose implementations are collected as a set dependency of HeartbeatInfo.
 */
package app.heartbeat;

public interface HeartbeatComponent {

}
