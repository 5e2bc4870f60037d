/*
 * Supplies list rows for scan records, binding each ScancodeModel's image, code text, two dates,
 * id and send state into a recycled row view. In check-box mode rows can be selected. Checking a
 * row writes the choice back into its model, recolors the row and asks the HistoryFragment to
 * refresh its selection bar. scanData is the caller's list held by reference, so outside changes
 * to it show on rows bound afterwards. ShowCheckBox only flips a flag, which applies to rows bound
 * after the call.
 */
package jp.co.syreria.cuescanner.layout.history.component;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.List;

import jp.co.syreria.cuescanner.R;
import jp.co.syreria.cuescanner.layout.history.HistoryFragment;
import jp.co.syreria.cuescanner.model.ScancodeModel;

public class ScancodeAdapter extends BaseAdapter {

	/**
	 * This is the same list object the caller passed in. getCount, getItem and isItemSelected all
	 * read it directly.
	 */
	public List<ScancodeModel> scanData;

	private Context mContext;

	// Fragment
	private HistoryFragment fragment;
	// LayoutInflater
	private LayoutInflater mInflater;

    private Boolean bShowCheckBox;

	public ScancodeAdapter(Activity activity, Fragment adapterFragment, int layoutId, List<ScancodeModel> adapterData){
		this(activity, adapterFragment, layoutId, adapterData, false);
	}

	public ScancodeAdapter(Activity activity, Fragment adapterFragment, int layoutId, List<ScancodeModel> adapterData, Boolean bShowCheckBox){
		scanData = adapterData;
		mContext = activity;
		// The fragment must be a HistoryFragment. Any other Fragment makes this cast throw
		// ClassCastException at construction.
		fragment = (HistoryFragment) adapterFragment;

		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.bShowCheckBox = bShowCheckBox;

	}

    public void ShowCheckBox(Boolean isShow) {
        this.bShowCheckBox = isShow;
    }

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// holder
		ViewHolder holder;
		// 行ビュー
		View view = convertView;

		// A new row is inflated only when the list has no recycled view to offer. The holder
		// stores the looked-up child views in the row's tag so later binds skip findViewById.
		if (view == null) {
			holder = new ViewHolder();
			// 対応するlistitemをinflate
			view = mInflater.inflate(R.layout.view_history_row, null);

            holder.checkBox = view.findViewById(R.id.check);
			holder.scanImage = view.findViewById(R.id.image01);
			holder.scanCode = view.findViewById(R.id.scancode);
			holder.scanDate = view.findViewById(R.id.scandate);
			holder.sendImage = view.findViewById(R.id.send);
			holder.id = view.findViewById(R.id.id);
            holder.scanDate2 = view.findViewById(R.id.scandate2);

			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		// 指定したポジションに表示するデータを取得
		final ScancodeModel data = scanData.get(position);

		// 各コントロールに設定
		// QRコード画像をセット
        holder.scanImage.setImageDrawable(new BitmapDrawable(mContext.getResources(), data.getScanpicBitmap()));

		// QRコードデータをセット
		holder.scanCode.setText(data.getScancode());
		// スキャン処理日付をセット
		holder.scanDate.setText(data.getScanDate());
        // スキャン処理日付をセット
        holder.scanDate2.setText(data.getScanDate2());
		// ID
		holder.id.setText(data.getId().toString());
		// 送信イメージ
		if (data.getSendFlg() == 1) {
			holder.sendImage.setVisibility(View.VISIBLE);
		} else {
			holder.sendImage.setVisibility(View.INVISIBLE);
		}
        // チェックボックス
        holder.checkBox.setVisibility(bShowCheckBox ? View.VISIBLE : View.GONE);
        // A recycled check box still carries the listener from its previous row. Replacing it
        // here, before setChecked below, means the change event updates this row's model and not
        // the old one.
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
            @Override
            public void onCheckedChanged(CompoundButton btnview,
                                         boolean isChecked) {
                data.setSelected(isChecked);
                ((LinearLayout)btnview.getParent()).setBackgroundColor(mContext.getResources().getColor(isChecked ? R.color.qaInfoDateColor : R.color.white));

                // To control display selected text
                fragment.switchSelectedBar();
            }
        });

        // In check-box mode, setChecked fires the listener above, which writes the same value back
        // to the model and refreshes the fragment's selection bar.
        if (bShowCheckBox) {
            holder.checkBox.setChecked(data.getSelected());
        }

        // The background is reset on every bind so a recycled row never keeps the previous row's
        // highlight. When check boxes are hidden, the row is white even if its model is still
        // selected.
        if (bShowCheckBox && data.getSelected()) {
		    view.setBackgroundColor(mContext.getResources().getColor(R.color.qaInfoDateColor));
        } else {
            view.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        }
		return view;
	}
	
	static class ViewHolder {
		// 番号
		Integer no;
		// チェックボックス
        CheckBox checkBox;
		// QRコード画像
		ImageView scanImage;
		// QRコードデータ
		TextView scanCode;
		// スキャン処理日付
		TextView scanDate;
        // スキャン処理日付2
        TextView scanDate2;
		// ID
		TextView id;
		// 送信状態イメージ
		ImageView sendImage;
	}
	
	@Override
	public int getCount() {
		return scanData.size();
	}
	
	@Override
	public ScancodeModel getItem(int position) {
		return scanData.get(position);
	}

    /**
     * Reports the model's selection flag. A position outside scanData throws
     * IndexOutOfBoundsException.
     */
    public boolean isItemSelected(int position) {
        ScancodeModel data = scanData.get(position);

        return data.getSelected();
    }

	@Override
	public long getItemId(int position) {
		// The list position serves as the item id, not the record's own id.
		return position;
	}
}
