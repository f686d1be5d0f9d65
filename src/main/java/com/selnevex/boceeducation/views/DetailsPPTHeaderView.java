/*
 * Header for a document's detail page. The constructor inflates details_header_view into this
 * vertical layout and keeps six of its views; setBean fills them later from a FileDetailsBean and
 * can be called again to refresh. The cover goes through MyBaseActivity.loadRoundedImage with the
 * configured image base URL, the type label through ConstantManager, and three texts through
 * format strings.
 */
package com.selnevex.boceeducation.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnevex.boceeducation.AppConfig;
import com.selnevex.boceeducation.ConstantManager;
import com.selnevex.boceeducation.R;
import com.selnevex.boceeducation.base.MyBaseActivity;
import com.selnevex.boceeducation.bean.FileDetailsBean;

/**
 * The head of a document service's page: its cover, type, title, description, audience and
 * category.
 */
public class DetailsPPTHeaderView extends LinearLayout {
    private final ImageView imageIv;
    private final TextView labelTv;
    private final TextView titleTv;
    private final TextView contentTv;
    private final TextView applyTv;
    private final TextView categoryTv;

    public DetailsPPTHeaderView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.details_header_view, this);
        imageIv = (ImageView) findViewById(R.id.image_iv);
        labelTv = (TextView) findViewById(R.id.label_tv);
        titleTv = (TextView) findViewById(R.id.title_tv);
        contentTv = (TextView) findViewById(R.id.content_tv);
        applyTv = (TextView) findViewById(R.id.apply_tv);
        categoryTv = (TextView) findViewById(R.id.category_tv);
    }

    /**
     * Expects a non-null bean, and each call overwrites all six views from it.
     */
    public void setBean(FileDetailsBean bean) {
        MyBaseActivity.loadRoundedImage(getContext(), AppConfig.getInstance().imageBaseUrl, bean.getImg_url(), imageIv);
        labelTv.setText(ConstantManager.getInstance().getFileTypeName(bean.getFile_type()));
        titleTv.setText(bean.getTitle());
        // The abstract, audience and category are each placed into a string resource that takes
        // the bean's value as its format argument.
        contentTv.setText(getContext().getString(R.string.abstract_text, bean.getAbstractX()));
        applyTv.setText(getContext().getString(R.string.apply_text, bean.getApply()));
        categoryTv.setText(getContext().getString(R.string.category_text, bean.getCategory()));
    }
}
