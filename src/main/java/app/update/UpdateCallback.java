package app.update;

// 下载结果回调，实现类为 DownloadResultCallback
public interface UpdateCallback {
}
