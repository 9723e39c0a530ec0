/*
 * Uploads a local image to Alibaba Cloud OSS. asyncPut checks the file, Luban compresses it, and
 * putOss sends it under a time-based key, then reports the URL and the original path on the main
 * thread. If no client exists yet, putOss first requests the image config. onResult then builds
 * the client from that config and restarts asyncPut with the same original path. The activity
 * shows a loading dialog from the start of compression until the handler receives success or
 * error.
 */
package com.obreren.admin.factory;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.http.network.listener.OnResultDataListener;
import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.work.api.open.Cheoa;
import com.work.api.open.model.GetImageConfigResp;
import com.work.api.open.model.client.OpenImageConfig;
import com.work.util.FileUtils;
import com.work.util.ToastUtil;
import com.obreren.admin.R;
import com.obreren.admin.activity.BaseActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Locale;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class OSSHelper implements OnResultDataListener {

    /**
     * Bound to the activity's main looper; upload callbacks post here so that the dialog and the
     * listener run on the UI thread.
     */
    private Handler mHandler;

    private SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyyMM/dd/HHmmssSSS", Locale.getDefault());

    private BaseActivity mActivity;
    private FileUtils mFile;
    private OSS mOss;
    private OnOSSUploadFileListener onOSSUploadFileListener;

    private OpenImageConfig mConfig;

    public interface OnOSSUploadFileListener{

        void onError();

        void onSuccess(String fileUrl, String filePath);
    }

    public OSSHelper(final BaseActivity activity){
        mActivity = activity;
        mFile = new FileUtils(mActivity);
        mHandler = new Handler(activity.getMainLooper()){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                mActivity.dismissProgress();
                // what 0 carries an OSSUpload with the result, and what -1 signals a failed
                // upload; either way the dialog has already been dismissed.
                switch (msg.what){
                    case -1:
                        if(onOSSUploadFileListener != null){
                            onOSSUploadFileListener.onError();
                        }
                        break;
                    case 0:
                        OSSUpload upload = (OSSUpload) msg.obj;
                        if(onOSSUploadFileListener != null){
                            onOSSUploadFileListener.onSuccess(upload.fileUrl, upload.filePath);
                        }
                        break;
                }
            }
        };
    }

    /**
     * Returns true only when a client exists. Otherwise it starts the config request, passing the
     * path along so that the response can resume the upload.
     */
    private boolean createOssClient(String path){
        if(mOss == null){
            Cheoa.getSession().getImageConfig(this, path);
            return false;
        }
        return true;
    }

    @Override
    public void onResult(RequestWork request, ResponseWork response) throws Exception {
        // Every response is forwarded to the activity first, so its own handling still runs.
        mActivity.onResult(request, response);
        if(response instanceof GetImageConfigResp){
            if(response.isSuccess()){
                ClientConfiguration conf = new ClientConfiguration();
                conf.setConnectionTimeout(15000);
                conf.setSocketTimeout(15000);
                conf.setMaxConcurrentRequest(5);
                conf.setMaxErrorRetry(2);
                // The config is kept in a field because the credential provider and later uploads
                // read the bucket, endpoint and keys from it.
                mConfig = ((GetImageConfigResp) response).getData();
                mOss = new OSSClient(mActivity, mConfig.getEndPoint(), new OSSFederationCredentialProvider() {
                    @Override
                    public OSSFederationToken getFederationToken() {

                        return new OSSFederationToken(mConfig.getKeyId(), mConfig.getKeySecret(), mConfig.getToken(), mConfig.getExpiration());
                    }
                }, conf);
                // Recovers the original path passed to getImageConfig and starts over from
                // compression, now with a client in place.
                String path = (String) response.getPositionParams(0);
                asyncPut(path);
            }
        }
    }

    public void asyncPut(String path){
        if(TextUtils.isEmpty(path)){
            ToastUtil.error(mActivity, R.string.toast_file_error);
            return;
        }
        // An empty or missing path is reported with a toast, and the listener is not called.
        File mFile = new File(path);
        if(!mFile.exists()){
            ToastUtil.error(mActivity, R.string.toast_file_error);
            return;
        }
        lubanCompress(path);
    }

    private void putOss(final String path, final String original){
        if(createOssClient(original)){
            // Each upload gets a new key taken from the current time.
            String objectKey = fileName();
            PutObjectRequest request = new PutObjectRequest(mConfig.getBucket(), objectKey, path);
            request.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
                @Override
                public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                    long currentProgress = currentSize * 100 / totalSize;
                }
            });
            mOss.asyncPutObject(request, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                @Override
                public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                    // The URL is the endpoint followed directly by the object key; no separator is
                    // added here.
                    String fileUrl = mConfig.getEndPoint() + request.getObjectKey();
                    Message msg = mHandler.obtainMessage();
                    msg.what = 0;
                    msg.obj = new OSSUpload(fileUrl, original);
                    mHandler.sendMessage(msg);
                    // Deletes the compressed copy once it is uploaded. When compression failed,
                    // path equals original, so the caller's file is kept.
                    File file = new File(path);
                    if(!path.equals(original) && file.exists()){
                        file.delete();
                    }
                }

                @Override
                public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                    if (clientException != null) {
                        clientException.printStackTrace();
                    }
                    if (serviceException != null) {
                        serviceException.printStackTrace();
                    }
                    // A failure reaches the listener only as onError, without the exception
                    // details.
                    mHandler.sendEmptyMessage(-1);
                }
            });
        }
    }

    private void lubanCompress(final String path){
        mActivity.showProgressLoading(false, false);
        // Files under the ignoreBy size of 100 are not compressed. The dialog opened just above is
        // dismissed by the handler on either outcome.
        Luban.with(mActivity)
                .load(path)                                   // 传入要压缩的图片
                .ignoreBy(100)                                  // 忽略不压缩图片的大小
                .setTargetDir(mFile.getStorageDirectory())
                .setCompressListener(new OnCompressListener() { //设置回调
                    @Override
                    public void onStart() {
                    }
                    @Override
                    public void onSuccess(File file) {
                        putOss(file.getAbsolutePath(), path);
                    }
                    @Override
                    public void onError(Throwable e) {
                        // If compression fails, the original file is uploaded instead.
                        putOss(path, path);
                    }
                }).launch();
    }

    /**
     * 文件命名,规则 /年月/日/时分秒毫秒
     */
    private String fileName() {
        // The pattern yyyyMM/dd/HHmmssSSS makes the key a year-month folder, then a day folder,
        // then the time down to milliseconds; ".jpg" is appended whatever the file type.
        return mDateFormat.format(System.currentTimeMillis()) + ".jpg";
    }

    /**
     * Carries the uploaded URL and the caller's original path from the OSS callback to the
     * handler.
     */
    static class OSSUpload{

        String fileUrl;
        String filePath;

        OSSUpload(String url, String filePath){
            fileUrl = url;
            this.filePath = filePath;
        }
    }

    public void setOnOSSUploadFileListener(OnOSSUploadFileListener onOSSUploadFileListener) {
        this.onOSSUploadFileListener = onOSSUploadFileListener;
    }
}
