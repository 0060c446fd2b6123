package cn.galvizo.ui;

/**
 * Does nothing when run; stopped is only a flag.
 */
public final class IdleThread extends Thread {
    public boolean stopped;

    @Override
    public final void run() {
    }
}
