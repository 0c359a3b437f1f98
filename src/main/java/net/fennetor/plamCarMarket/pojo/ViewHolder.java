/*
 * Groups public references to one grid item's image, title text, date text and button views, and
 * has no behaviour of its own.
 */
package net.fennetor.plamCarMarket.pojo;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 主activity中gridview中图片中子项中控件同一类型
 *
 */
public class ViewHolder {
	
    public ImageView img;
    /**标题*/
    public TextView title;
    /**日期*/
    public TextView info;
    /**按钮*/
    public Button viewBtn;
}
