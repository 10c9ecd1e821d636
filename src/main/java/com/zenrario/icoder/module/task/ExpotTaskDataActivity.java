package com.zenrario.icoder.module.task;

import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gyf.immersionbar.ImmersionBar;
import com.zenrario.icoder.common.BaseActivity;
import com.renletor.skillexchange.R;

/**
 * 功能：导出数据
 */
public class ExpotTaskDataActivity extends BaseActivity {

	/**
	 * This id comes from the com.renletor.skillexchange R class, while the layout comes from the icoder
	 * R class.
	 */
	@BindView(R.id.toolbarTitle)
	public TextView toolbarTitle;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(com.zenrario.icoder.R.layout.activity_export_data);
		ButterKnife.bind(this);
		toolbarTitle.setText("导出数据");
	}

	@Override
	public void setStatusBarColor() {
		ImmersionBar.with(this)
				.statusBarDarkFont(true)
				.init();
	}
}
