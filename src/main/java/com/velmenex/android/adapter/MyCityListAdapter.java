/*
 * Lists Area rows at one of three levels chosen by type: 2 shows getXian, 1 shows getShi, and any
 * other value shows getSheng. The adapter keeps the selected pro, city and area strings, and
 * convert highlights each row whose shown value equals the selection for its level. setArea(Area)
 * copies the selection from an Area and scrolls to the first matching row, setArea(int) takes it
 * from a row in the list, and the getters read it back. Levels below the adapter's own are cleared
 * to "".
 */
package com.velmenex.android.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseViewHolder;
import com.velmenex.android.R;
import com.velmenex.android.db.Area;

public class MyCityListAdapter extends MyBaseEmptyAdapter<Area> {
    /**
     * Fixed at construction; it selects both the displayed field and which selection strings
     * setArea fills.
     */
    private final int type;

    public MyCityListAdapter(int type) {
        super(R.layout.item_rl_city_list);
        this.type = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, Area item) {
        try {
            switch (type) {
                case 2:
                    boolean isAreaChecked = TextUtils.equals(area, item.getXian());
                    helper.setText(R.id.tv_text, item.getXian())
                            .setTextColor(R.id.tv_text, mContext.getResources().getColor(isAreaChecked ? R.color.blue0d79ff : R.color.black333848));

                    break;
                case 1:
                    boolean isCityChecked = TextUtils.equals(city, item.getShi());
                    helper.setText(R.id.tv_text, item.getShi())
                            .setTextColor(R.id.tv_text, mContext.getResources().getColor(isCityChecked ? R.color.blue0d79ff : R.color.black333848));
                    break;
                case 0:
                default:
                    // Only the top level also changes the background, white for the selected row
                    // and gray for the rest.
                    boolean isProChecked = TextUtils.equals(pro, item.getSheng());
                    helper.setText(R.id.tv_text, item.getSheng())
                            .setTextColor(R.id.tv_text, mContext.getResources().getColor(isProChecked ? R.color.blue0d79ff : R.color.black333848))
                            .setBackgroundColor(R.id.tv_text, mContext.getResources().getColor(isProChecked ? R.color.white : R.color.grayF6F6F6));
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * These stay null until a setArea call; TextUtils.equals(null, value) matches only a null
     * value, so no row is highlighted before then unless its field is null.
     */
    private String pro;
    private String city;
    private String area;


    public void setArea(Area mArea) {
        // A null Area or an id of 0 counts as no selection. Type 2 passes -1, which picks no row
        // and leads to the branch that clears all fields, while other types fall back to the first
        // row.
        if (mArea == null || mArea.getId() == 0) {
            setArea(type == 2 ? -1 : 0);
        } else {
            // Stays 0 when nothing matches, so the list then scrolls to the top.
            int scrollPosition = 0;
            switch (type) {
                case 2:
                    pro = mArea.getSheng();
                    city = mArea.getShi();
                    area = mArea.getXian();
                    // Linear scan where the first matching row wins.
                    for (int i = 0; i < getData().size(); i++) {
                        Area a = getData().get(i);
                        if (TextUtils.equals(area, a.getXian())) {
                            scrollPosition = i;
                            break;
                        }
                    }

                    break;
                case 1:
                    pro = mArea.getSheng();
                    city = mArea.getShi();
                    area = "";
                    for (int i = 0; i < getData().size(); i++) {
                        Area a = getData().get(i);
                        if (TextUtils.equals(city, a.getShi())) {
                            scrollPosition = i;
                            break;
                        }
                    }
                    break;
                case 0:
                default:
                    pro = mArea.getSheng();
                    city = "";
                    area = "";
                    for (int i = 0; i < getData().size(); i++) {
                        Area a = getData().get(i);
                        if (TextUtils.equals(pro, a.getSheng())) {
                            scrollPosition = i;
                            break;
                        }
                    }
                    break;
            }
            // Redraws every row so the old highlight is removed and the new one appears, then
            // scrolls the selected row into view.
            notifyDataSetChanged();
            getRecyclerView().scrollToPosition(scrollPosition);
        }
    }

    /**
     * Unlike setArea(Area), this does not scroll, because the chosen row is the one the caller
     * already indexed.
     */
    public void setArea(int position) {
        Area area = getItem(position);
        if (area != null) {
            switch (type) {

                case 2:
                    pro = area.getSheng();
                    city = area.getShi();
                    this.area = area.getXian();
                    break;
                case 1:
                    pro = area.getSheng();
                    city = area.getShi();
                    this.area = "";
                    break;
                case 0:
                default:
                    pro = area.getSheng();
                    city = "";
                    this.area = "";
                    break;
            }
        } else {
            // When there is no item at the position, all three fields are cleared to "", not null.
            pro = "";
            city = "";
            this.area = "";
        }
        notifyDataSetChanged();
    }

    /**
     * Each getter returns "" for cleared levels and null before any selection has been made.
     */
    public String getPro() {
        return pro;
    }

    public String getCity() {
        return city;
    }

    public String getArea() {
        return area;
    }
}
