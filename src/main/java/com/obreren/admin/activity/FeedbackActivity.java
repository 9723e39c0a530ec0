/*
 * Submits a feedback text with up to three attached images. Images picked on the device are
 * uploaded one at a time through OSSHelper before the request is sent. Each successful upload
 * replaces the image's local path with the returned URL and then runs onClick again. That pass
 * skips any path starting with "http" and moves to the next local image. Once no local image is
 * left, the AddFeedbackReq is sent, and onResult closes the screen when it succeeds.
 */
package com.obreren.admin.activity;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.pull.refresh.divider.VerticalDividerItemDecoration;
import com.work.api.open.Cheoa;
import com.work.api.open.model.AddFeedbackReq;
import com.work.util.ToastUtil;
import com.obreren.admin.R;
import com.obreren.admin.adapter.OtherImageAdapter;
import com.obreren.admin.factory.GalleryImageFactory;
import com.obreren.admin.factory.OSSHelper;

import java.util.List;

/**
 * 反馈
 */
public class FeedbackActivity extends BaseActivity implements View.OnClickListener {

    private RadioGroup mTypeGroup;
    private EditText mContent;
    private OtherImageAdapter mImageAdapter;
    private OSSHelper mOSSHelper;

    @Override
    public void onInitView() throws Exception {
        super.onInitView();

        RecyclerView mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // Together with horizontal orientation, reverse layout places the first image at the right
        // end of the strip.
        layoutManager.setReverseLayout(true);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new VerticalDividerItemDecoration.Builder(this)
                .color(Color.TRANSPARENT)
                .sizeResId(R.dimen.dp_10)
                .build());
        // The submit code reads only the first three entries of this adapter's image list.
        mImageAdapter = GalleryImageFactory.onSelectMultiImage(3);
        mRecyclerView.setAdapter(mImageAdapter);

        mTypeGroup = (RadioGroup) findViewById(R.id.type_group);
        mContent = (EditText) findViewById(R.id.content);
    }

    @Override
    public void onInitValue() throws Exception {
        super.onInitValue();

        findViewById(R.id.submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The text is trimmed, so input made only of spaces counts as empty, and the field's hint
        // is used as the error message.
        String content = mContent.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtil.error(this, mContent.getHint().toString());
            return;
        }

        // Slots with no image are sent as empty strings, never null.
        String pic1 = "", pic2 = "", pic3 = "";
        // This runs again on each pass that follows an upload.
        showProgressLoading(false, null, 0, false);

        List<PhotoInfo> imageList = mImageAdapter.getImageDataList();
        if (imageList != null) {
            if (imageList.size() > 0) {
                pic1 = imageList.get(0).getPhotoPath();
                if (imageList.size() > 1) {
                    pic2 = imageList.get(1).getPhotoPath();
                }
                if (imageList.size() > 2) {
                    pic3 = imageList.get(2).getPhotoPath();
                }
            }

            // Only one upload starts per pass, followed by a return. With two local images the
            // sequence is: upload the first, re-enter, upload the second, re-enter, then send the
            // request.
            if (!TextUtils.isEmpty(pic1) && !pic1.startsWith("http")) {
                onUploadImage(imageList.get(0));
                return;

            } else if (!TextUtils.isEmpty(pic2) && !pic2.startsWith("http")) {
                onUploadImage(imageList.get(1));
                return;

            } else if (!TextUtils.isEmpty(pic3) && !pic3.startsWith("http")) {
                onUploadImage(imageList.get(2));
                return;

            }
        }

        AddFeedbackReq req = new AddFeedbackReq();
        req.setContent(content);
        // Type 1 is sent only when select_type_1 is checked; any other button, or no selection
        // (-1), sends 2.
        req.setType(mTypeGroup.getCheckedRadioButtonId() == R.id.select_type_1 ? 1 : 2);
        req.setPic1(pic1);
        req.setPic2(pic2);
        req.setPic3(pic3);
        Cheoa.getSession().addFeedback(req, this);
    }

    /**
     * 上传图片
     */
    private void onUploadImage(final PhotoInfo imageInfo) {
        if (mOSSHelper == null) {
            mOSSHelper = new OSSHelper(this);
        }
        // The listener is replaced on every call, so the callback always refers to the image
        // currently being uploaded.
        mOSSHelper.setOnOSSUploadFileListener(new OSSHelper.OnOSSUploadFileListener() {
            @Override
            public void onSuccess(String imageUrl, String nativePath) {
                if (imageInfo != null) {
                    // Once the path starts with "http", the next pass treats this image as already
                    // uploaded.
                    imageInfo.setPhotoPath(imageUrl);// 替换新的图片路径
                }
                // null is passed as the view; onClick does not read its argument.
                FeedbackActivity.this.onClick(null);
            }

            @Override
            public void onError() {
                // After a failed upload onClick is not re-entered, so no feedback request is sent.
                ToastUtil.error(FeedbackActivity.this, R.string.toast_file_upload_error);
            }
        });

        String nativePath = imageInfo.getPhotoPath();
        mOSSHelper.asyncPut(nativePath);
    }

    @Override
    public void onResult(RequestWork request, ResponseWork response) throws Exception {
        super.onResult(request, response);

        if (response.isSuccess()) {
            // Matched by request type; on success the screen closes after the toast.
            if (request instanceof AddFeedbackReq) {
                ToastUtil.success(this, R.string.toast_feedback_success);
                finish();
            }
        } else {
            ToastUtil.warning(this, response.getMessage());
        }
    }

}
