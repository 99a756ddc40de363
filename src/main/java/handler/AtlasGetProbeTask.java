/*
 * A Runnable that probes one atlas link on a worker thread after the GET answer. It hands the
 * result to an AtlasGetLinkCallback built from the owner and the URL.
 */
package handler;

import com.app.appdetail.AtlasActivityCallback;
import com.app.appdetail.AtlasGetLinkCallback;

import common.ParseTask;

// Worker-thread jobs of the atlas screen after its GET answer; the id picks the job (0: probe one link)
public final class AtlasGetProbeTask implements Runnable {

    private final int id;
    private final AtlasActivityCallback owner;
    private final String url;

    public AtlasGetProbeTask(int id, AtlasActivityCallback owner, String url) {
        this.id = id;
        this.owner = owner;
        this.url = url;
    }

    @Override
    public void run() {
        switch (id) {
            // Any id other than 0 makes run do nothing.
            case 0:
                ParseTask.probe(url, new AtlasGetLinkCallback(owner, url));
                break;
        }
    }
}
