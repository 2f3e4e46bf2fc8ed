/*
 * Shows a full-screen, swipeable viewer for a list of image URLs and can let the user delete
 * images from it. onCreate reads the URLs, the start index and the delete flag from the launching
 * Intent, then setupViewPager builds a pager over imageUrls. deleteCurrentImage shrinks imageUrls,
 * records each removed image's position in the unchanged originalUrls copy, and rebuilds the
 * pager. The close button, the back key and deleting the last image all go through
 * returnDeletedIndexes, which hands the recorded positions back as the activity result. Most
 * methods first let PatchProxy.proxy supply a result through changeQuickRedirect and run their own
 * body only when none is supported.
 */
package com.bokecc.chatroom.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bokecc.chatroom.R;
import com.bokecc.chatroom.ui.chat.CCPhotoView;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;
import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ImageDetailsActivity extends AppCompatActivity {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final int RESULT_CLOSE = 10056;
    /**
     * Set on every close that goes through returnDeletedIndexes, with the "delete" extra holding
     * the comma-separated indexes.
     */
    public static final int RESULT_DELETE = 10057;
    private PagerAdapter pagerAdapter;
    private ViewPager viewPager;
    private ImageView deleteButton;

    private ArrayList<String> imageUrls; // 当前图片列表
    /**
     * Left unchanged after onCreate, so deleted images are reported by their position in the list
     * the caller sent, not by their shifting position in imageUrls.
     */
    private ArrayList<String> originalUrls = new ArrayList<>(); // 原始图片列表
    /**
     * Filled in deletion order; for example, deleting original image 3 and then image 0 gives [3,
     * 0].
     */
    private List<Integer> deletedIndexes = new ArrayList<>(); // 标记删除的index

    private TextView titleNumber; // title当前页
    private RelativeLayout titleBar;
    /**
     * Start page taken from the "index" extra; it is applied only when it is below the number of
     * URLs.
     */
    private int currentIndex = 0;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{ev}, this, changeQuickRedirect, false, 244, new Class[]{MotionEvent.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Any exception thrown by the normal touch dispatch is printed, and the event is reported
        // as not handled, so a failure in a child view's touch code does not end the activity.
        try {
            return super.dispatchTouchEvent(ev);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 241, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this call comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.cc_chat_image_details_activity);
        // Colour 0 is fully transparent. Together with the layout flags set in setStatusBarColor2,
        // this lets the content draw under the status bar, which is why the title bar gets top
        // padding below.
        setStatusBarColor2(0);

        String urls = getIntent().getStringExtra("imageUrl");
        boolean hasDelete = getIntent().getBooleanExtra("hasDelete", false);
        currentIndex = getIntent().getIntExtra("index", 0);
        // A missing or empty URL string leaves nothing to show, so the activity closes without
        // setting a result.
        if (TextUtils.isEmpty(urls)) {
            finish();
            return;
        }
        titleBar = (RelativeLayout) findViewById(R.id.cc_chat_rl_image_details_title_bar);
        titleNumber = (TextView) findViewById(R.id.cc_chat_tv_image_details_title_number);
        // The estimated status bar height is cast to int because padding is given in whole pixels.
        titleBar.setPadding(0, (int) getStatusBarHeight(), 0, 0);
        deleteButton = (ImageView) findViewById(R.id.cc_chat_iv_image_details_delete);
        // Splits on the literal ### separator, so "a.jpg###b.jpg" gives two pages. split drops
        // trailing empty pieces but keeps empty ones in the middle, and instantiateItem skips
        // loading those.
        imageUrls = new ArrayList<>(Arrays.asList(urls.split("###")));
        originalUrls.addAll(imageUrls);

        // The delete button is shown and wired only when the caller passes hasDelete; otherwise it
        // keeps the visibility set in the layout.
        if (hasDelete) {
            deleteButton.setVisibility(View.VISIBLE);
            deleteButton.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 249, new Class[]{View.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    deleteCurrentImage();
                }
            });
        }
        viewPager = (ViewPager) findViewById(R.id.cc_chat_vp_image_details);
        setupViewPager();
        // An index at or above the number of URLs is ignored and the pager stays on page 0.
        // setCurrentItem is also wrapped, so a failure there does not stop the rest of onCreate.
        if (currentIndex < imageUrls.size()) {
            try {
                viewPager.setCurrentItem(currentIndex);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        findViewById(R.id.cc_chat_iv_image_details_close).setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 250, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                returnDeletedIndexes();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(keyCode), event}, this, changeQuickRedirect, false, 246, new Class[]{Integer.TYPE, KeyEvent.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            returnDeletedIndexes();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private void returnDeletedIndexes() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 242, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Joins the indexes with commas; for example, [3, 0] becomes "3,0". With no deletions the
        // extra is an empty string.
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < deletedIndexes.size(); i++) {
            builder.append(deletedIndexes.get(i) + "");
            if (i < deletedIndexes.size() - 1) {
                builder.append(",");
            }
        }
        Intent intent = new Intent();
        intent.putExtra("delete", builder.toString());
        setResult(RESULT_DELETE, intent);
        finish();
    }

    /**
     * 删除当前图片
     */
    private void deleteCurrentImage() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 243, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (deletedIndexes == null) {
            return;
        }
        // The pager position matches the position in imageUrls because the adapter reads that list
        // directly.
        int currentPosition = viewPager.getCurrentItem();
        if (imageUrls.size() <= currentPosition) { // 该position已经被删除
            return;
        }
        String currentUrl = imageUrls.get(currentPosition);
        imageUrls.remove(currentPosition);
        // The original index is looked up by URL in originalUrls because positions in imageUrls
        // shift after each removal. For example, with a, b, c, deleting b and then c records 1 and
        // then 2, even though c sat at position 1 when it was removed.
        deletedIndexes.add(originalUrls.indexOf(currentUrl));

        // Deleting the last remaining image closes the viewer straight away and reports all
        // deletions.
        if (imageUrls.size() == 0) {
            returnDeletedIndexes();
            return;
        }

        // Rebuilds the pager over the shortened list, then restores a page near the one the user
        // was on.
        setupViewPager();
        if (currentPosition < imageUrls.size()) { // 当前可以直接定位position
            // For example, deleting page 1 of 4 keeps the pager at position 1, which now shows
            // what was the third image.
            viewPager.setCurrentItem(currentPosition);
        } else { // 不可直接定位最后一页，page自动+1
            // For example, deleting page 3 of 4 leaves 3 images. Position 3 is past the end, so
            // the pager goes to position 2 and the title is set to "3/3" directly.
            viewPager.setCurrentItem(imageUrls.size() - 1);
            titleNumber.setText(imageUrls.size() + "/" + imageUrls.size());
        }
    }

    /**
     * 获取状态栏高度
     */
    private double getStatusBarHeight() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 248, new Class[0], Double.TYPE);
        if (result.isSupported) {
            return (Double) result.result;
        }
        // Estimates the status bar as 25dp converted to pixels and rounded up; for example,
        // density 2.75 gives ceil(68.75) = 69 pixels. The real inset is not queried.
        double statusBarHeight = Math.ceil(25 * getResources().getDisplayMetrics().density);
        return statusBarHeight;
    }

    private void setupViewPager() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 245, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        pagerAdapter = new PagerAdapter() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public int getCount() {
                PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 251, new Class[0], Integer.TYPE);
                if (result.isSupported) {
                    return (Integer) result.result;
                }
                // Reads the live list, so after a deletion the count follows the removal once the
                // adapter is set again.
                return imageUrls.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Pages are identified by their root view, which instantiateItem returns as the
                // page key.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{container, new Integer(position)}, this, changeQuickRedirect, false, 252, new Class[]{ViewGroup.class, Integer.TYPE}, Object.class);
                if (result.isSupported) {
                    return result.result;
                }
                // Each page inflates a fresh item view whose photo view can zoom up to four times.
                View view = View.inflate(ImageDetailsActivity.this, R.layout.cc_chat_image_details_item_view, null);
                final PhotoView photoView = (CCPhotoView) view.findViewById(R.id.cc_chat_photo_view);
                photoView.setMaximumScale(4f);
                String url = imageUrls.get(position);
                // Empty URL pieces still get a page, but no image is loaded into it.
                if (!TextUtils.isEmpty(url)) {
                    Glide.with(ImageDetailsActivity.this).load(url).into(photoView);
                }
                // Tapping a page closes the viewer through finish without setting a result, unlike
                // the close button and the back key.
                view.setOnClickListener(new View.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 254, new Class[]{View.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        finish();
                    }
                });
                // The view is added to the container before it is returned, as PagerAdapter
                // expects instantiateItem to do.
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removes the page's view unless the proxy handled the call; keys that are not
                // Views are left alone.
                if (!PatchProxy.proxy(new Object[]{container, new Integer(position), object}, this, changeQuickRedirect, false, 253, new Class[]{ViewGroup.class, Integer.TYPE, Object.class}, Void.TYPE).isSupported
                        && object instanceof View) {
                    container.removeView((View) object);
                }
            }
        };
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(final int position) {
                if (PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 255, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                // Shows the title as "page/total"; for example, selecting position 0 of 5 shows
                // "1/5".
                titleNumber.setText((position + 1) + "/" + imageUrls.size());

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }


    /**
     * Set the status bar to a custom color.
     *
     * @param color The color (instead of drawable) to set.
     */
    public void setStatusBarColor2(int color) {
        if (PatchProxy.proxy(new Object[]{new Integer(color)}, this, changeQuickRedirect, false, 247, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        Window window = getWindow();
        // LAYOUT_FULLSCREEN with LAYOUT_STABLE lets the content extend under the status bar and
        // keeps the insets it sees stable.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(color);
    }

}
