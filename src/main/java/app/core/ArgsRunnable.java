/*
 * A Runnable that carries an argument array set before posting, for a subclass's run body to read;
 * the base run does nothing.
 */
package app.core;

public class ArgsRunnable implements Runnable {
    Object[] args;

    public Object[] getArgs() {
        return args;
    }

    public void setArgs(Object... args) {
        this.args = args;
    }

    @Override
    public void run() {

    }
}
