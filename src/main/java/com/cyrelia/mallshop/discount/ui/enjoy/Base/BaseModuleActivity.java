package com.cyrelia.mallshop.discount.ui.enjoy.Base;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

/**
 * Screen base that builds its view model from viewModelClass(), then runs initData() (views) and
 * initLisenter() (observers and first requests).
 */
public abstract class BaseModuleActivity<VM extends ViewModel> extends AppCompatActivity {
    private VM mViewModel;

    public VM getMViewModel() {
        return mViewModel;
    }

    public abstract int getLayoutId();

    public abstract Class<VM> viewModelClass();

    public abstract void initData();

    public abstract void initLisenter();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        mViewModel = new ViewModelProvider(this).get(viewModelClass());
        initData();
        initLisenter();
    }

    /** Opens clz with the extras in bundle; with a request code it waits for a result. */
    public void startActivity(Class<?> clz, @Nullable Bundle bundle, @Nullable Integer requestCode) {
        Intent intent = new Intent(this, clz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        if (requestCode != null) {
            startActivityForResult(intent, requestCode);
        } else {
            startActivity(intent);
        }
    }
}
