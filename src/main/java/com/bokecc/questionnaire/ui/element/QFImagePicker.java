/*
 * Image-upload form element. Tapping the image asks for camera and storage permissions, then opens
 * a Matisse picker limited to one JPEG. When the picker's result reaches onActivityResult, the
 * image is uploaded with the StsBean credentials, and the returned URL is shown and stored in the
 * FormContentBean. The close control clears the selection, the preview and the stored value. Only
 * the five-argument constructor sets the context, bean, credentials and request code and inflates
 * the layout; the other constructors leave these fields null.
 */
package com.bokecc.questionnaire.ui.element;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bokecc.questionnaire.R;
import com.bokecc.questionnaire.pojo.FormContentBean;
import com.bokecc.questionnaire.pojo.StsBean;
import com.bokecc.questionnaire.ui.utils.MatisseGlideEngine;
import com.bokecc.questionnaire.ui.utils.OssUtils;
import com.bokecc.questionnaire.ui.utils.PermissionRequestBean;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bumptech.glide.Glide;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.util.List;
import java.util.UUID;

public class QFImagePicker extends RelativeLayout implements IFormElement {
    public static ChangeQuickRedirect changeQuickRedirect;

    private View rootView;
    private ImageView ivElementImageSelect;
    private RelativeLayout rlElementImageSelectClose;

    private Context mContext;
    private FormContentBean formContentBean;
    /**
     * Upload credentials and target details; when this is null, a picked image is neither uploaded
     * nor stored.
     */
    private StsBean stsBean;

    /**
     * Result list from the last successful pick; it stays null until then, and while it is null
     * the close control does nothing.
     */
    private List<Uri> selectList;
    /**
     * FileProvider authority used for camera capture; an empty or null value falls back to the
     * package name plus ".interact.fileprovider".
     */
    private String captureAuthority;
    /**
     * Base request code; the constructor adds the offset, so an offset of 2 gives 10047, and
     * onActivityResult acts only on that final value.
     */
    private int REQUEST_CODE_CHOOSE = 10045;

    public QFImagePicker(Context context) {
        this(context, null);
    }

    public QFImagePicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Returns the element itself, since it is both the form element and the view placed in the
     * form.
     */
    public View getView() {
        return this;
    }

    public QFImagePicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public QFImagePicker(Context context, String captureAuthority, FormContentBean formContentBean, StsBean stsBean, int requestCodeOffset) {
        this(context, null);
        this.mContext = context;
        this.formContentBean = formContentBean;
        this.stsBean = stsBean;
        this.captureAuthority = captureAuthority;
        // offset keeps results of several pickers on one page apart
        REQUEST_CODE_CHOOSE = REQUEST_CODE_CHOOSE + requestCodeOffset;
        initView();
    }

    private void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 151, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        rootView = LayoutInflater.from(mContext).inflate(R.layout.element_questionniare_image_select, this);
        ivElementImageSelect = rootView.findViewById(R.id.iv_element_image_select);
        rlElementImageSelectClose = rootView.findViewById(R.id.rl_element_image_select_close);
        ivElementImageSelect.setOnClickListener(new OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 154, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The permission request and the picker both need an Activity, so a click from any
                // other kind of context does nothing.
                if (mContext == null || !(mContext instanceof Activity)) {
                    return;
                }
                // Camera access is for capture inside the picker, storage access for reading and
                // saving images; the picker opens only when the callback reports the request as
                // granted.
                PermissionRequestBean permissionRequestBean = new PermissionRequestBean(new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE});
                permissionRequestBean.request((Activity) mContext, new PermissionRequestBean.PermissionCallback() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onResult(boolean granted) {
                        if (PatchProxy.proxy(new Object[]{Byte.valueOf(granted ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 155, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
                            return;
                        }
                        // On denial a short toast is shown, and the current image and value are
                        // left untouched.
                        if (!granted) {
                            Toast.makeText(mContext, "前往系统权限设置页面中手动打开相机与存储权限后方可使用扫码功能", Toast.LENGTH_SHORT).show();
                        } else {
                            showImagePicker();
                        }
                    }
                });
            }
        });

        rlElementImageSelectClose.setOnClickListener(new OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 156, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Clearing resets the list, the image and the value in formContentBean.
                if (selectList != null) {
                    selectList.clear();
                    ivElementImageSelect.setImageResource(0);
                    formContentBean.setValue("");
                }
            }
        });
    }

    private void showImagePicker() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 152, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (!(mContext instanceof Activity)) return;
        // Camera captures are written through this FileProvider authority, so it has to match a
        // provider the app declares; for example, package com.example.app with no authority given
        // yields com.example.app.interact.fileprovider.
        String authority = TextUtils.isEmpty(captureAuthority) ? getContext().getPackageName() + ".interact.fileprovider" : captureAuthority;
        // Limits the picker to JPEG, one selectable image and an in-picker camera; the result
        // returns to the Activity under REQUEST_CODE_CHOOSE.
        Matisse.from((Activity) mContext)
                .choose(MimeType.of(MimeType.JPEG))
                .countable( true)
                .capture(true)
                .captureStrategy(new CaptureStrategy(true, authority))
                .maxSelectable(1)
                .restrictOrientation(-1)
                .thumbnailScale(0.85f)
                .imageEngine(new MatisseGlideEngine())
                .forResult(REQUEST_CODE_CHOOSE);
    }

    @Override
    public void onActivityResult(final int requestCode, int resultCode, Intent data) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(requestCode), Integer.valueOf(resultCode), data}, this, changeQuickRedirect, false, 153, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        // Results carrying another request code, and cancelled picks, are ignored, so the previous
        // image and value stay as they were.
        if (requestCode == REQUEST_CODE_CHOOSE && resultCode == Activity.RESULT_OK) {
            // Replaces selectList with the new result, which the close control later clears.
            selectList = Matisse.obtainResult(data);
            if (selectList == null || selectList.size() <= 0) {
                return;
            }
            final Uri uri = selectList.get(0);
            // Without credentials nothing is uploaded and the bean value does not change, even
            // though selectList already holds the new pick.
            if (uri == null || stsBean == null) return;

            // The random UUID prefix keeps names unique even when the same source file is picked
            // twice; for example, a URI whose last segment is "42" gives "<uuid>42.jpg".
            String fileName = UUID.randomUUID() + uri.getLastPathSegment() + ".jpg";
            // The object key is home/<userCode>/form/<fileName>, so a user code of "u1" puts the
            // file under home/u1/form/.
            OssUtils.getInstance().uploadImage(
                    mContext,
                    stsBean.getEndpoint(),
                    stsBean.getBucket(),
                    stsBean.getAccessKeyId(),
                    stsBean.getAccessKeySecret(),
                    stsBean.getSecurityToken(),
                    stsBean.getServiceDomain(),
                    "home/" + stsBean.getUserCode() + "/form/" + fileName,
                    uri,
                    new OssUtils.Listener() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onSuccess(final String url) {
                            if (PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 157, new Class[]{String.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            // post runs the block on the view's UI thread, where Glide's into and
                            // the view update must happen. The bean value is set only after a
                            // successful upload, so until then the previous value stays.
                            post(new Runnable() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                @Override
                                public void run() {
                                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 159, new Class[0], Void.TYPE).isSupported) {
                                        return;
                                    }
                                    Glide.with(mContext).load(url).into(ivElementImageSelect);
                                    formContentBean.setValue(url);
                                }
                            });
                        }

                        @Override
                        public void onFailed() {
                            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 158, new Class[0], Void.TYPE).isSupported) {
                                return;
                            }
                            // Failure only shows a toast; the preview and the stored value are
                            // left as they were.
                            post(new Runnable() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                @Override
                                public void run() {
                                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 160, new Class[0], Void.TYPE).isSupported) {
                                        return;
                                    }
                                    Toast.makeText(mContext, "上传图片失败", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    }
            );
        }
    }
}
