/*
 * Sends share messages to WeChat through one shared IWXAPI created with the app id from resources.
 * Each share method builds a media object, either a mini-program page or a web page. It wraps that
 * object in a WXMediaMessage with a title, description and thumbnail, then sends it to the
 * chat-session scene as a SendMessageToWX request. Transaction ids come from buildTransaction: a
 * type prefix plus the current time.
 */
package com.obreren.admin.factory;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.work.api.open.model.client.OpenShare;
import com.work.api.open.model.client.OpenVehicle;
import com.obreren.admin.R;
import com.obreren.admin.utils.Util;

public class ShareWxFactory {

    private Context mContext;
    private IWXAPI mWxApi;
    /**
     * Created lazily by getInstance. Later calls return it and ignore their context argument, so
     * it keeps the first context it was given.
     */
    private static ShareWxFactory INSTANCE;

    private static final String WX_USERNAME = "gh_000000000000";
    /**
     * Edge length, in pixels, of the square thumbnail used by shareWxWeb.
     */
    private static final int THUMB_SIZE = 150;

    private ShareWxFactory(Context context){
        this.mContext = context;
        mWxApi = WXAPIFactory.createWXAPI(context, context.getResources().getString(R.string.wx_app_id));
    }

    public static ShareWxFactory getInstance(Context context){
        if(INSTANCE == null){
            INSTANCE = new ShareWxFactory(context);
        }
        return INSTANCE;
    }

    /**
     * 分享微信小程序首页
     */
    public void shareWxApp(){
        WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
        miniProgramObj.userName = WX_USERNAME;
        miniProgramObj.path = "pages/index/index";                //小程序页面路径
        miniProgramObj.webpageUrl = "https://miniapp.example"; // 兼容低版本的网页链接
        // Targets the released mini-program rather than a test or preview build.
        miniProgramObj.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE;
        WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
        msg.title = mContext.getResources().getString(R.string.wx_app_name);
        msg.description = mContext.getResources().getString(R.string.wx_app_name);
        Bitmap thumbBmp = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.ic_launcher);
        msg.setThumbImage(thumbBmp);
        SendMessageToWX.Req req  = new SendMessageToWX.Req();
        req.transaction = buildTransaction("miniProgram");
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        mWxApi.sendReq(req);
    }

    /**
     * 分享网页
     */
    public void shareWxWeb(String url, String title, int resId){
        WXWebpageObject webpageObject = new WXWebpageObject();
        webpageObject.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpageObject);
        // The title is always the app name; the caller's title goes into the description instead.
        msg.title = mContext.getResources().getString(R.string.app_name);
        msg.description = title;
        Bitmap thumbBmp = BitmapFactory.decodeResource(mContext.getResources(), resId);
        // Scales the image to 150x150 whatever its aspect ratio. The decoded source is then
        // recycled, since only the scaled copy is used.
        Bitmap newBmp = Bitmap.createScaledBitmap(thumbBmp, THUMB_SIZE, THUMB_SIZE, true);
        thumbBmp.recycle();
        msg.thumbData = Util.bmpToByteArray(newBmp, true);
        SendMessageToWX.Req req  = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        mWxApi.sendReq(req);
    }

    /**
     * 分享车辆定位信息
     */
    public void shareVehicleLocation(OpenShare share, OpenVehicle vehicle, String positionDetail){
        String path = share.getPath();
        String token = share.getShareToken();
        WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
        miniProgramObj.userName = WX_USERNAME;
        // The share token is appended as a query parameter so that the mini-program page receives
        // it.
        miniProgramObj.path = path + "?shareToken=" + token;         //小程序页面路径
        miniProgramObj.webpageUrl = share.getShareToken();           // 兼容低版本的网页链接
        miniProgramObj.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE;
        WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
        // Formats the title resource with the plate number and the position text, then reuses the
        // result as the description.
        msg.title = mContext.getResources().getString(R.string.text_share_wx_location, vehicle.getPlateNo(), positionDetail);
        msg.description = msg.title;
        Bitmap thumbBmp = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.share_mini);
        msg.setThumbImage(thumbBmp);
        SendMessageToWX.Req req  = new SendMessageToWX.Req();
        req.transaction = buildTransaction("miniProgram");
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        mWxApi.sendReq(req);
    }

    private String buildTransaction(final String type){
        // A null type yields just the current time in milliseconds; otherwise the type is put in
        // front, e.g. "webpage" followed by the time.
        return type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }
}
