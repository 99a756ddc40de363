/*
 * Forwards each Aria download-task callback to the matching public method on a DownActivity.
 * setListener casts and stores that activity, so it has to run before any callback, since every
 * other method dereferences obj. The failure callback passes on only the task and drops its
 * exception.
 */
package com.app.appdetail;

import com.arialyy.aria.core.scheduler.AptNormalTaskListener;
import com.arialyy.aria.core.task.DownloadTask;

public final class DownActivity$$DownloadListenerProxy extends AptNormalTaskListener<DownloadTask> {

	private DownActivity obj;

	@Override
	public void onPre(DownloadTask task) {
		this.obj.onPre(task);
	}

	@Override
	public void onTaskCancel(DownloadTask task) {
		this.obj.taskCancel(task);
	}

	@Override
	public void onTaskComplete(DownloadTask task) {
		this.obj.taskComplete(task);
	}

	@Override
	public void onTaskFail(DownloadTask task, Exception e) {
		this.obj.taskFail(task);
	}

	@Override
	public void onTaskResume(DownloadTask task) {
		this.obj.taskResume(task);
	}

	@Override
	public void onTaskRunning(DownloadTask task) {
		this.obj.taskRunning(task);
	}

	@Override
	public void onTaskStart(DownloadTask task) {
		this.obj.taskStart(task);
	}

	@Override
	public void onTaskStop(DownloadTask task) {
		this.obj.taskStop(task);
	}

	@Override
	public void onWait(DownloadTask task) {
		this.obj.onWait(task);
	}

	@Override
	public void setListener(Object cb) {
		this.obj = (DownActivity)cb;
	}
}
