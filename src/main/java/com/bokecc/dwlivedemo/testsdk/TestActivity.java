/*
 * Hosts the SDK test screens in one container. It starts with the TestFragment list, and each
 * replace method swaps in one test fragment and puts the swap on the back stack, so Back returns
 * to the list. openActivity is the entry point and works from any context.
 */
package com.bokecc.dwlivedemo.testsdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;

import com.bokecc.dwlivedemo.R;
import com.bokecc.dwlivedemo.testsdk.sdk.TestDataEngineFragment;
import com.bokecc.dwlivedemo.testsdk.sdk.TestDocEngineFragment;
import com.bokecc.dwlivedemo.testsdk.ui.TestTipsViewFragment;
import com.bokecc.dwlivedemo.utils.StatusBarUtil;

public class TestActivity extends AppCompatActivity {


    public static void openActivity(Context context){
        Intent intent = new Intent(context,TestActivity.class);
        // Starting an activity from a non-Activity context, such as the application, requires
        // FLAG_ACTIVITY_NEW_TASK.
        if(!(context instanceof Activity)){
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtil.setStatusBarColor(this,Color.BLACK);
        // Window features must be requested before any content is added, so this call comes before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);

        // After recreation the fragment manager restores the fragments on its own; adding another
        // one here would stack a second list.
        if (savedInstanceState == null) {
            TestFragment testFragment = new TestFragment();
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.fl_container,testFragment)
                    .commit();
        }
    }

    /**
     * Called by TestFragment; the back-stack entry makes Back pop the tips fragment and show the
     * list again.
     */
    public void replaceTipsView() {
        TestTipsViewFragment testFragment = new TestTipsViewFragment();
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.fl_container,testFragment)
                .addToBackStack("TipsView")
                .commit();
    }

    public void replaceDataEngine(){
        TestDataEngineFragment testFragment = new TestDataEngineFragment();
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.fl_container,testFragment)
                .addToBackStack("DataEngine")
                .commit();
    }

    public void replaceDocEngine(){
        TestDocEngineFragment fragment = new TestDocEngineFragment();
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.fl_container,fragment)
                .addToBackStack("DocEngine")
                .commit();
    }
}
