/*
 * Feeds a list view with one row per active session, built from seven parallel string arrays read
 * at the same position. The row count comes from the username array, so every other array must be
 * at least that long or getView fails with an index error. Each row is inflated fresh and shows
 * the values as given, except the new-user indicator, which is hidden when its text is "null".
 */
package id.dradavio.jipprowifi.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import id.dradavio.jipprowifi.R;

public class ActiveSessionListAdapter extends BaseAdapter {

    private Context mContext;
    private String [] Username;
    private String [] Acctstarttime;
    private String [] Sessiontime;
    private String [] PlanName;
    private String [] NewUserIndicator;
    private String [] AcctOutputoctets;
    private String [] AcctInputoctets;

    /**
     * The arrays are stored by reference, so later changes to the caller's arrays appear the next
     * time rows are drawn.
     */
    public ActiveSessionListAdapter(Context context, String[] username, String[] acctstarttime, String[] sessiontime, String[] plan_name, String[] new_user_indicator, String[] acctoutputoctets, String[] acctinputoctets) {
        this.mContext = context;
        this.Username = username;
        this.Acctstarttime = acctstarttime;
        this.Sessiontime = sessiontime;
        this.PlanName = plan_name;
        this.NewUserIndicator = new_user_indicator;
        this.AcctOutputoctets = acctoutputoctets;
        this.AcctInputoctets = acctinputoctets;
    }

    @Override
    public int getCount() {
        return Username.length;
    }

    @Override
    public Object getItem(int i) {
        // Returns no item object, so callers must work from the position and the arrays.
        return null;
    }

    @Override
    public long getItemId(int i) {
        // The item id is simply the position.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {

        LayoutInflater layoutInflater = LayoutInflater.from(mContext);
        // convertView is ignored, so a new row view is inflated on every call; attachToRoot is
        // false because the list adds the row itself.
        View view = layoutInflater.inflate(R.layout.active_session_list_view,parent,false);

        TextView username = view.findViewById(R.id.txtUsername);
        username.setText(Username[i]);

        TextView acctstarttime = view.findViewById(R.id.txtAcctstarttime);
        acctstarttime.setText(Acctstarttime[i]);

        TextView sessiontime = view.findViewById(R.id.txtSessiontime);
        sessiontime.setText(Sessiontime[i]);

        TextView plan_name = view.findViewById(R.id.txtPlanName);
        plan_name.setText(PlanName[i]);

        TextView new_user_indicator = view.findViewById(R.id.txtNewUserIndicator);
        // Compares against the four-letter text "null", not a null reference.
        if(NewUserIndicator[i].equals("null")){
            // INVISIBLE keeps the indicator's space in the row layout, unlike GONE.
            new_user_indicator.setVisibility(View.INVISIBLE);
        }else{
            new_user_indicator.setText(NewUserIndicator[i]);
        }

        TextView acctoutputoctets = view.findViewById(R.id.txtAcctoutputoctets);
        acctoutputoctets.setText(AcctOutputoctets[i]);

        TextView acctinputoctets = view.findViewById(R.id.txtAcctInputoctets);
        acctinputoctets.setText(AcctInputoctets[i]);

        return view;

    }
}
