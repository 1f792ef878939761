/*
 * Backs a list of every available user tag in which tapping a row toggles that tag between
 * selected and unselected. Two caller-owned lists are shared by reference: the full tag list that
 * forms the rows, and the user's selected tags. Each toggle edits both lists, saves both through
 * two preference singletons, and then sends two broadcasts so that listeners can refresh. An
 * item's tagOn value is 0 when it is selected and 1 when it is not. Adding a tag is refused once
 * the saved selection already holds seven or more entries.
 */
package com.ixrivex.android.lite.activity.main.profile;

import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrivex.android.apis.bean.v2.UserTag;
import com.ixrivex.android.config.sharedpreference.api.v2.AllUserTagListParamSharedPreference;
import com.ixrivex.android.config.sharedpreference.api.v2.UserTagListParamSharedPreference;
import com.ixrivex.android.lite.R;
import com.ixrivex.android.util.StringUtil;
import com.ixrivex.android.util.UIHelper;
import com.ixrivex.android.util.logger.Logger;

import java.util.ArrayList;

/**
 * Rows come from userTagListItemArrayList. Clicks move tags into and out of userTagItemArrayList,
 * matching on tag text without regard to case.
 */
public class ModifyProfileActivityNewUserTagAllAdapter extends BaseAdapter {

    private static final String TAG = "ModifyProfileActivityNewUserTagAllAdapter";
    private Context context = null;



    /**
     * A flag that callers can set and read; nothing in this adapter reads it.
     */
    private boolean isBusy = false;
    /**
     * Density and screen size are filled in by the constructor; the shown code only logs them.
     */
    private float density;
    private int deviceWidth;
    private int deviceHeight;

    /**
     * The limit passed to StringUtil.cutLenFooterGbk when each tag's label is set.
     */
    public static final int USER_TAG_MAX_LEN = 6;

    /**
     * The user's currently selected tags, edited in place by the row click handler.
     */
    private ArrayList<UserTag> userTagItemArrayList = new ArrayList<UserTag>();
    /**
     * Every tag shown as a row; each item's tagOn field records whether that tag is selected.
     */
    private ArrayList<UserTag> userTagListItemArrayList = new ArrayList<UserTag>();


    /**
     * Both lists are kept as references, not copies, so the caller sees every change the click
     * handler makes to them.
     */
    public ModifyProfileActivityNewUserTagAllAdapter(Context context, ArrayList<UserTag> userTagItemArrayList, ArrayList<UserTag> userTagListItemArrayList) {
        super();
        this.context = context;
        this.userTagItemArrayList = userTagItemArrayList;
        this.userTagListItemArrayList = userTagListItemArrayList;
        // Reads the default display's metrics once at construction; later display changes are not
        // picked up.
        WindowManager wm = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        density = dm.density;
        deviceWidth = display.getWidth();
        deviceHeight = display.getHeight();
        Logger.LOG(TAG, ">>>>>+++++++density ==" + density);
        Logger.LOG(TAG, ">>>>>+++++++deviceWidth ==" + deviceWidth);
        Logger.LOG(TAG, ">>>>>+++++++deviceHeight ==" + deviceHeight);
    }
    public boolean isBusy() {
        return isBusy;
    }
    public void setBusy(boolean isBusy) {
        this.isBusy = isBusy;
    }

    public ArrayList<UserTag> getUserTagItemArrayList() {
        return userTagItemArrayList;
    }

    /**
     * Only swaps the reference and does not itself redraw the list.
     */
    public void setUserTagItemArrayList(ArrayList<UserTag> userTagItemArrayList) {
        this.userTagItemArrayList = userTagItemArrayList;
    }
    public ArrayList<UserTag> getUserTagListItemArrayList() {
        return userTagListItemArrayList;
    }
    /**
     * Only swaps the reference and does not itself redraw the list.
     */
    public void setUserTagListItemArrayList(ArrayList<UserTag> userTagListItemArrayList) {
        this.userTagListItemArrayList = userTagListItemArrayList;
    }

    /**
     * A null row list counts as zero rows.
     */
    @Override
    public int getCount() {
        return userTagListItemArrayList != null ? userTagListItemArrayList.size() : 0;
    }

    /**
     * Returns null for a position past the end of the list, and also when the list is null.
     */
    @Override
    public Object getItem(int position) {
        return userTagListItemArrayList != null && position < userTagListItemArrayList.size() ? userTagListItemArrayList.get(position) : null;
    }

    /**
     * The position doubles as the id, so ids are not stable if the list is reordered.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Uses the item's own itemType, falling back to BaseAdapter's default when the position is out
     * of range.
     */
    @Override
    public int getItemViewType(int position) {
        return  userTagListItemArrayList != null && position < userTagListItemArrayList.size() ? userTagListItemArrayList.get(position).getItemType() : super.getItemViewType(position);
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    /**
     * Only item type 0 is drawn; for any other type the convertView passed in is returned
     * untouched.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View viewTemp = convertView;
        int itemViewType = getItemViewType(position);
        Logger.LOG(TAG, ">>>>>itemViewType ==" + itemViewType);

        // Reads the item directly without a bounds check, so the position must lie within the row
        // list.
        int itemType = userTagListItemArrayList.get(position).getItemType();
        final String tag = userTagListItemArrayList.get(position).getTag();
        Logger.LOG(TAG, ">>>>>>++++++itemType ==" + itemType);
        Logger.LOG(TAG, ">>>>>>++++++tag ==" + tag);
        Logger.LOG(TAG, ">>>>>>++++++tagOn ==" + userTagListItemArrayList.get(position).getTagOn());

        switch (itemViewType) {

            case 0: {
                final UserTagMainTypeViewHolder holder;

                // A new row is inflated when there is no view to reuse; otherwise the holder
                // cached in the view's tag supplies the three child views.
                if (null == convertView || getItemViewType(position) != 0) {
                    viewTemp = LayoutInflater.from(context).inflate(R.layout.main_activity_modify_profile_new_user_tag_all_list_item, null);
                    holder = new UserTagMainTypeViewHolder();
                    holder.rootViewRelativeLayout = (RelativeLayout) viewTemp.findViewById(R.id.root_view);
                    holder.idolDataUserTagOnTextView = (TextView)viewTemp.findViewById(R.id.tv_idol_data_user_tag_on);
                    holder.idolDataUserTagOffTextView = (TextView)viewTemp.findViewById(R.id.tv_idol_data_user_tag_off);
                    viewTemp.setTag(holder);
                } else {
                    holder = (UserTagMainTypeViewHolder) viewTemp.getTag();
                }

                // Copies of the two label views are captured by the click listener so it can flip
                // their visibility without rebinding the row.
                final TextView finalIdolDataUserTagOnTextView = holder.idolDataUserTagOnTextView;
                final TextView finalIdolDataUserTagOffTextView = holder.idolDataUserTagOffTextView;

                // tagOn: 0 = tag selected, 1 = tag not selected
                holder.rootViewRelativeLayout.setOnClickListener(new View.OnClickListener() {
                    // A new listener replaces the old one on every bind, so a reused row always
                    // acts on the position and tag it was last bound to.
                    @Override
                    public void onClick(View v) {
                        Logger.LOG(TAG, ">>>>>>++++++rootViewLinearLayout onClick>>>>>>");
                        // Tapping a selected tag (tagOn 0) unselects it.
                        if (userTagListItemArrayList.get(position).getTagOn() == 0) {
                            Logger.LOG(TAG, ">>>>>>++++++user_tag_status_on>>>>>>");
                            for (int i=0;i<userTagItemArrayList.size();i++) {
                                UserTag userTag =  userTagItemArrayList.get(i);
                                if (userTag != null && userTag.getTag() != null && userTag.getTag().equalsIgnoreCase(tag)) {
                                    Logger.LOG(TAG, ">>>>>>++++++userTag !=null>>>>>>");
                                    // The index is stepped back after each removal so the element
                                    // that shifts into slot i is still checked. For example, with
                                    // [A, b, B] and tag "b", removal happens at index 1, i returns
                                    // to 0, and the next pass tests the former index-2 "B" at
                                    // index 1, so every case-insensitive match is dropped.
                                    userTagItemArrayList.remove(i--);
                                } else {
                                    Logger.LOG(TAG, ">>>>>>++++++userTag ==null>>>>>>");
                                }
                            }
                            Logger.LOG(TAG, ">>>>>>>===userTagItemArrayList ==" + String.valueOf(userTagItemArrayList));
                            // The selected list is saved before the row's flag is changed; the
                            // full list is saved later, after the flag change, so that its stored
                            // copy shows the tag as unselected.
                            UserTagListParamSharedPreference.getInstance().setUserTagListArrayList(context, userTagItemArrayList);
                            userTagListItemArrayList.get(position).setTagOn(1);
                            finalIdolDataUserTagOnTextView.setVisibility(View.INVISIBLE);
                            finalIdolDataUserTagOffTextView.setVisibility(View.VISIBLE);

                            Logger.LOG(TAG, ">>>>>>>===userTagListItemArrayList ==" + String.valueOf(userTagListItemArrayList));
                            AllUserTagListParamSharedPreference.getInstance().setUserTagListArrayList(context, userTagListItemArrayList);

                            // Both broadcasts are sent in the same order in the select and
                            // unselect branches, and both carry no extras.
                            Intent intentBroadcastModifyProfileUpdateUserTagAllOn =  new Intent();
                            intentBroadcastModifyProfileUpdateUserTagAllOn.setAction("modify_profile_update_user_tag_all_on");
                            context.sendBroadcast(intentBroadcastModifyProfileUpdateUserTagAllOn);

                            Intent intentBroadcastModifyProfileUpdateUserTagAll =  new Intent();
                            intentBroadcastModifyProfileUpdateUserTagAll.setAction("modify_profile_update_user_tag_all");
                            context.sendBroadcast(intentBroadcastModifyProfileUpdateUserTagAll);

                        } else if (userTagListItemArrayList.get(position).getTagOn() == 1) {
                            // The limit is checked against the saved selection read back from
                            // preferences, not against the in-memory list.
                            Logger.LOG(TAG, ">>>>>>++++++user_tag_status_off>>>>>>");
                            ArrayList<UserTag> userTagArrayListTemp = UserTagListParamSharedPreference.getInstance().getUserTagListArrayList(context);
                            for (int i = 0; i < userTagArrayListTemp.size(); i++) {
                                UserTag userTag = userTagArrayListTemp.get(i);
                                if (userTag != null && userTag.getTag() != null) {
                                    Logger.LOG(TAG, ">>>>>>++++++userTag.getTag ==" + userTag.getTag());
                                }
                            }
                            // With seven or more saved tags, only a toast is shown; neither list,
                            // the labels, nor storage are changed, and no broadcast is sent.
                            if (userTagArrayListTemp != null && userTagArrayListTemp.size() >= 7) {
                                Logger.LOG(TAG, ">>>>>>++++++userTagArrayListTemp.size >=7 ++++++");
                                UIHelper.ToastMessage(context, context.getResources().getString(R.string.idol_modify_profile_user_tag_max_size));
                            } else {
                                Logger.LOG(TAG, ">>>>>>++++++userTagArrayListTemp.size < 7 ++++++");
                                boolean containUserTag = false;
                                // A tag already in the selection (ignoring case) is not added a
                                // second time, but the row is still marked as selected below.
                                for (int i=0;i<userTagItemArrayList.size();i++) {
                                    UserTag userTag =  userTagItemArrayList.get(i);
                                    if (userTag != null && userTag.getTag() != null && userTag.getTag().equalsIgnoreCase(tag)) {
                                        Logger.LOG(TAG, ">>>>>>++++++userTag !=null>>>>>>");
                                        containUserTag = true;
                                    } else {
                                        Logger.LOG(TAG, ">>>>>>++++++userTag ==null>>>>>>");
                                    }
                                }
                                if (!containUserTag) {
                                    // The same UserTag object from the row list is added, so both
                                    // lists share that instance.
                                    userTagItemArrayList.add(userTagListItemArrayList.get(position));
                                }
                                Logger.LOG(TAG, ">>>>>>>===userTagItemArrayList ==" + String.valueOf(userTagItemArrayList));
                                UserTagListParamSharedPreference.getInstance().setUserTagListArrayList(context, userTagItemArrayList);
                                // tagOn is set to 0 before the full list is saved, so the stored
                                // list marks this tag as selected.
                                userTagListItemArrayList.get(position).setTagOn(0);
                                finalIdolDataUserTagOnTextView.setVisibility(View.VISIBLE);
                                finalIdolDataUserTagOffTextView.setVisibility(View.INVISIBLE);

                                Logger.LOG(TAG, ">>>>>>>===userTagListItemArrayList ==" + String.valueOf(userTagListItemArrayList));
                                AllUserTagListParamSharedPreference.getInstance().setUserTagListArrayList(context, userTagListItemArrayList);

                                Intent intentBroadcastModifyProfileUpdateUserTagAllOn =  new Intent();
                                intentBroadcastModifyProfileUpdateUserTagAllOn.setAction("modify_profile_update_user_tag_all_on");
                                context.sendBroadcast(intentBroadcastModifyProfileUpdateUserTagAllOn);

                                Intent intentBroadcastModifyProfileUpdateUserTagAll =  new Intent();
                                intentBroadcastModifyProfileUpdateUserTagAll.setAction("modify_profile_update_user_tag_all");
                                context.sendBroadcast(intentBroadcastModifyProfileUpdateUserTagAll);
                            }
                        } else {
                            // Any tagOn value other than 0 or 1 is reset to 1 and shown as
                            // unselected. Both lists are saved, but no broadcasts are sent.
                            Logger.LOG(TAG, ">>>>>>++++++user_tag_status_error>>>>>>");
                            userTagListItemArrayList.get(position).setTagOn(1);
                            finalIdolDataUserTagOnTextView.setVisibility(View.INVISIBLE);
                            finalIdolDataUserTagOffTextView.setVisibility(View.VISIBLE);
                            UserTagListParamSharedPreference.getInstance().setUserTagListArrayList(context, userTagItemArrayList);
                            AllUserTagListParamSharedPreference.getInstance().setUserTagListArrayList(context, userTagListItemArrayList);
                        }
                    }
                });

                // Both labels get the same shortened text, and only their visibility tells
                // selected and unselected apart.
                holder.idolDataUserTagOnTextView.setText(StringUtil.cutLenFooterGbk(tag, USER_TAG_MAX_LEN));
                holder.idolDataUserTagOffTextView.setText(StringUtil.cutLenFooterGbk(tag, USER_TAG_MAX_LEN));


                // Visibility is set on every bind because a reused row may still show the previous
                // item's state. Values other than 0 and 1 are shown as unselected.
                if (userTagListItemArrayList.get(position).getTagOn() == 0) {
                    Logger.LOG(TAG, ">>>>>>++++++user_tag_status_on>>>>>>");
                    holder.idolDataUserTagOnTextView.setVisibility(View.VISIBLE);
                    holder.idolDataUserTagOffTextView.setVisibility(View.INVISIBLE);
                } else if (userTagListItemArrayList.get(position).getTagOn() == 1) {
                    Logger.LOG(TAG, ">>>>>>++++++user_tag_status_off>>>>>>");
                    holder.idolDataUserTagOnTextView.setVisibility(View.INVISIBLE);
                    holder.idolDataUserTagOffTextView.setVisibility(View.VISIBLE);
                } else {
                    Logger.LOG(TAG, ">>>>>>++++++user_tag_status_error>>>>>>");
                    holder.idolDataUserTagOnTextView.setVisibility(View.INVISIBLE);
                    holder.idolDataUserTagOffTextView.setVisibility(View.VISIBLE);
                }
            }
            break;



            // Other item types leave viewTemp as the convertView passed in.
            default:
                break;
        }
        return viewTemp;
    }
    /**
     * Caches the row root, which receives clicks, and the two overlapping labels for the selected
     * and unselected states, so that recycled rows skip findViewById.
     */
    class UserTagMainTypeViewHolder {
        RelativeLayout rootViewRelativeLayout;
        TextView idolDataUserTagOnTextView;
        TextView idolDataUserTagOffTextView;
    }
}
