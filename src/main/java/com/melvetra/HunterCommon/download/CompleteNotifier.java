/*
 * ManagerHandler posts this Runnable so the manager's listener gets onComplete with the URL and
 * saved file on that handler's looper thread.
 */
package com.melvetra.HunterCommon.download;

class CompleteNotifier implements Runnable {
    final ManagerHandler handler;
    private final String url;
    private final String file;

    CompleteNotifier(ManagerHandler handler, String url, String file) {
        this.handler = handler;
        this.url = url;
        this.file = file;
    }

    @Override
    public void run() {
        handler.manager.listener.onComplete(url, file);
    }
}
