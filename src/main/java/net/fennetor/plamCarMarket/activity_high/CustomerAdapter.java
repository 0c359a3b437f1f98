/*
 * Supplies the icon-and-caption cells for one of fifteen menu screens, chosen by the index passed
 * to the constructor. The constructor's switch takes a drawable-id array from one of the private
 * getters and a caption array from Constants, and stores both. getView inflates or reuses a cell
 * and fills it with the icon and caption at the same position. Because getCount uses the icon
 * array's length, each caption array needs at least as many entries as the drawable array paired
 * with it.
 */
package net.fennetor.plamCarMarket.activity_high;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import net.fennetor.plamCarMarket.util.Constants;

//自定义的适配器

public class CustomerAdapter extends BaseAdapter 
{
	/**
	 * Drawable ids for the chosen screen. Its length sets the cell count.
	 */
	private  int[] ids=null;
	/**
	 * Captions matched to the drawables by position.
	 */
	private  String[] text=null;
	/**
	 * Kept so getView can apply the smaller centered caption style only when the index is 14.
	 */
	private  int index=0;
	private Activity activity=null;
	
	public  CustomerAdapter(Activity acty,int in)
	{
		activity=acty;
		index=in;
		// Each case pairs one getter with one caption array. For example, index 3 yields the three
		// hyd drawables with EASR_LOAN_STRING, giving three cells.
		switch(in)
		{
		case 0:
			ids=getMainResId();
			text=Constants.MAIN_MENU_STRING;
			break;
		case 1:
			ids=getSecondCarResId();
			text=Constants.SECOND_HAND_VCAR_STRING;
			break;
		case 2:
			ids=getAllCarResId();
			text=Constants.ALL_CAR_STRING;
			break;
		case 3:
			ids=getEasyLoanResId();
			text=Constants.EASR_LOAN_STRING;
			break;
		case 4:
			ids=getCarInsuranceResId();
			text=Constants.CAR_INSURANCE_STRING;
			break;
		case 5:
			ids=getFirstShowResId();
			text=Constants.FIRST_SHOW_STRING;
			break;
		case 6:
			ids=getMaintenanceResId();
			text=Constants.MAINTENANCE_STRING;
			break;
		case 7:
			ids=getRescueResId();
			text=Constants.RESCUE_STRING;
			break;
		case 8:
			ids=getPubServiceResId();
			text=Constants.PUBLIC_SERVICE_STRING;
			break;
		case 9:
			ids=getCarDoctorResId();
			text=Constants.CAR_DOCTOR_STRING;
			break;
		case 10:
			ids=getDownloadResId();
			text=Constants.SCUD_STRING;
			break;
		case 11:
			ids=getAllCarPrivilegeResId();
			text=Constants.PRIVILEGE_INFO;
			break;
		case 12:
			ids=getEasyLoanBusinessResId();
			text=Constants.BANK_STRING;
			break;
		case 13:
			ids=getFirstShowAfterSaleResId();
			text=Constants.FIRST_SHOW_SUB_STRING;
			break;
		case 14:
			ids=getMainMenuResId();
			text=Constants.menu_item_array;
			break;
		// An index outside 0 to 14 only shows a toast, and no arrays are assigned.
		default:
			Toast.makeText(acty, "导入资源的时候有错", Toast.LENGTH_SHORT).show();
			break;
		}
	}
	
	@Override
	public int getCount() 
	{
		
		// The count follows the icon array, not the captions.
		return ids.length;
	}

	@Override
	public Object getItem(int position) 
	{
		// The item is just its position. Callers map it to a screen themselves.
		return position;
	}

	@Override
	public long getItemId(int position) 
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		ViewGroup mViewGroup=null;
		// A new cell is inflated here, and scale type, padding, the index-14 styling and the
		// layout params are applied only at this point.
		if(convertView==null)
		{
			LayoutInflater  mLayoutInflater=(LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			mViewGroup =(ViewGroup) mLayoutInflater.inflate(R.layout.provinceicon, null);
			
			ImageView mImageView =(ImageView) mViewGroup.findViewById(R.id.iconid);
			mImageView.setImageResource(ids[position]);
			mImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			mImageView.setPadding(0, 0, 0, 0);
			
			TextView mTextView =(TextView) mViewGroup.findViewById(R.id.icontext);
			mTextView.setText(text[position]);
			//主菜单按钮使用较小的居中文字
			if(index==14)
			{
				mTextView.setTextSize(12);
				mTextView.setTextColor(activity.getResources().getColor(R.color.mainmenu_text_color));
				mTextView.setGravity(Gravity.CENTER);
			}
			// Lists require AbsListView.LayoutParams on their children. FILL_PARENT makes the cell
			// fill its slot.
			mViewGroup.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, AbsListView.LayoutParams.FILL_PARENT));
		}
		else
		{
			// A recycled cell keeps the styling it got when it was inflated. Only its icon and
			// caption are replaced.
			mViewGroup =(ViewGroup) convertView;
			
			ImageView mImageView =(ImageView) mViewGroup.findViewById(R.id.iconid);
			mImageView.setImageResource(ids[position]);
			
			TextView mTextView =(TextView) mViewGroup.findViewById(R.id.icontext);
			mTextView.setText(text[position]);
			
		}
		return mViewGroup;
	}
	
	private  int[] getMainResId()
	{
		// Twelve drawables, matched by position to MAIN_MENU_STRING.
		int[] idsid={R.drawable.main1, R.drawable.main2, R.drawable.main3, R.drawable.main4, R.drawable.main5,
			     R.drawable.main6, R.drawable.main7, R.drawable.main8, R.drawable.main9, R.drawable.main10, R.drawable.main11,
			     R.drawable.main12
			     };
		return idsid;
	}
	private int[] getSecondCarResId()
	{
		int[] idsid={R.drawable.esc1,   R.drawable.esc2, R.drawable.esc3, R.drawable.esc4, 
		             R.drawable.esc5,   R.drawable.esc6,R.drawable.esc7   
				    };
		return idsid;
	}
	private int[] getAllCarResId()
	{
		int[] idsid={R.drawable.ctx1,   R.drawable.ctx2,  R.drawable.ctx3, 
		             R.drawable.ctx4,   R.drawable.ctx5,  R.drawable.ctx6,
		             R.drawable.ctx7,   R.drawable.ctx8
				    };
		return idsid;
	}
	private int[] getAllCarPrivilegeResId()
	{
		int[] idsid={R.drawable.ctx9,   R.drawable.ctx10,  R.drawable.ctx11
				    };
		return idsid;
	}
	private int[] getEasyLoanResId()
	{
		// Three drawables. The space after "R.drawable." is allowed in Java and does not change
		// the reference.
		int[] idsid={R.drawable.hyd1,  R.drawable.hyd2,  R.drawable. hyd3
				    };
		return idsid;
	}
	private int[] getEasyLoanBusinessResId()
	{
		int[] idsid={R.drawable.hyd4,  R.drawable.hyd5
				    };
		return idsid;
	}
	private int[] getCarInsuranceResId()
	{
		int[] idsid={R.drawable.cxt1,  R.drawable.cxt2,  R.drawable. cxt3
				    };
		return idsid;
	}
	private int[] getFirstShowResId()
	{
		int[] idsid={R.drawable.sxc1,R.drawable.sxc2,R.drawable.sxc3,
				R.drawable.sxc4,R.drawable.sxc5,R.drawable.sxc6,
				R.drawable.sxc7,R.drawable.sxc8,R.drawable.sxc9
				    };
		return idsid;
	}
	private int[] getFirstShowAfterSaleResId()
	{
		int[] idsid={R.drawable.shbz1,R.drawable.shbz2,R.drawable.shbz3};
		return idsid;
	}
	private int[] getMaintenanceResId()
	{
		int[] idsid={R.drawable.yhs1,  R.drawable.yhs2,  R.drawable.yhs3,
				R.drawable.yhs4,R.drawable.yhs5,R.drawable.yhs6
				    };
		return idsid;
	}
	private int[] getRescueResId()
	{
		int[] idsid={R.drawable.jiuyuan1,R.drawable.jiuyuan2,R.drawable.jiuyuan3};
		return idsid;
	}
	private  int[] getPubServiceResId()
	{
		int[] idsid={R.drawable.gyh1,R.drawable.gyh2,R.drawable.gyh3};
		return idsid;
	}
	private int[] getCarDoctorResId()
	{
		int[] idsid={R.drawable.cbs1,R.drawable.cbs2,R.drawable.cbs3};
		return idsid;
	}
	private int[] getDownloadResId()
	{
		int[] idsid={R.drawable.fmt1, R.drawable.fmt2, R.drawable.fmt3};
		return idsid;
	}
	private  int[] getMainMenuResId()
	{
		// menu12 comes before menu11 here, so the 11th cell shows menu12 and the 12th shows
		// menu11, each paired with the caption at that position.
		int[] idsid={R.drawable.menu1, R.drawable.menu2, R.drawable.menu3, R.drawable.menu4, R.drawable.menu5,
			     R.drawable.menu6, R.drawable.menu7, R.drawable.menu8, R.drawable.menu9, R.drawable.menu10,
			     R.drawable.menu12, R.drawable.menu11
			     };
		return idsid;
	}
}
