/*
 * A Runnable that probes one atlas link on a worker thread after the POST answer. It hands the
 * result to an AtlasCallback built from the owner and the URL.
 */
package handler;

import com.app.appdetail.AtlasCallback;
import com.app.appdetail.AtlasPostCallback;

import common.ParseTask;

// Worker-thread job of the atlas screen after its POST answer: probe one link of the answer
public final class AtlasPostProbeTask implements Runnable {

    private final AtlasPostCallback owner;
    private final String url;

    public AtlasPostProbeTask(AtlasPostCallback owner, String url) {
        this.owner = owner;
        this.url = url;
    }

    @Override
    public void run() {
        ParseTask.probe(url, new AtlasCallback(owner, url));
    }
}
