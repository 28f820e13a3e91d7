/*
 * Binds a date header row in the recent-calls list: the constructor wires the divider and date
 * views through ButterKnife, and bind then shows the date and sets the divider's visibility.
 */
package vn.ralrerio.onecontact.ui.main.recent;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import vn.ralrerio.onecontact.R;

public class HeaderViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.divider) View vDivider;
    @BindView(R.id.date) TextView vDate;


    private int showDivider;
    private String date;

    public HeaderViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }


    /**
     * showDivider works as a flag. 0 makes the divider INVISIBLE, so it keeps its space, and any
     * other value, such as 1 or -1, shows it.
     */
    public void bind(String date, int showDivider){
        this.date = date;
        this.showDivider = showDivider;
        vDivider.setVisibility(showDivider == 0 ? View.INVISIBLE : View.VISIBLE);
        vDate.setText(date);
    }
}
