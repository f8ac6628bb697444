/*
 * newInstance flattens each Bill into a Bundle of four strings and stores the list as a parcelable
 * ArrayList argument. onViewCreated reads that same list back and gives it to a BaseQuickAdapter,
 * which fills the title, amount and time of each item_bill row. A click on a row opens
 * WalletDetailActivity with that row's transaction number, so the detail screen gets only the
 * number and not the rest of the bill. The remark is not copied into the rows.
 */
package com.dorrenor.module.personmodule.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dorrenor.module.personmodule.WalletDetailActivity;
import com.torsavio.module.basecommon.response.wallet.Bill;
import com.torsavio.module.business.R;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of bills: the list it was handed, each row opening that bill's detail. The bills are
 * kept in the arguments (one Bundle a bill), so a recreated page still has them.
 */
public class BillListFragment extends Fragment {
    private static final String ARG_BILLS = "bills";
    /**
     * Not shown in a row; read only when a row is clicked.
     */
    private static final String KEY_TRANS_NO = "transNo";
    private static final String KEY_TITLE = "title";
    private static final String KEY_AMOUNT = "amount";
    private static final String KEY_TIME = "time";

    /**
     * bills must not be null; an empty list gives a page with no rows.
     */
    public static BillListFragment newInstance(List<Bill> bills) {
        ArrayList<Bundle> rows = new ArrayList<>();
        for (Bill bill : bills) {
            Bundle row = new Bundle();
            row.putString(KEY_TRANS_NO, bill.getTransNo());
            row.putString(KEY_TITLE, bill.getTitle());
            row.putString(KEY_AMOUNT, bill.getAmount());
            row.putString(KEY_TIME, bill.getTime());
            rows.add(row);
        }
        Bundle args = new Bundle();
        // Bundle is Parcelable, which lets the rows be stored with putParcelableArrayList.
        args.putParcelableArrayList(ARG_BILLS, rows);
        BillListFragment fragment = new BillListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_bill_list, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The same list backs the adapter and the click handler, so a click position indexes the
        // row drawn there.
        List<Bundle> rows = requireArguments().getParcelableArrayList(ARG_BILLS);
        BaseQuickAdapter<Bundle, BaseViewHolder> adapter =
                new BaseQuickAdapter<Bundle, BaseViewHolder>(R.layout.item_bill, rows) {
                    @Override
                    protected void convert(@NonNull BaseViewHolder holder, Bundle row) {
                        holder.setText(R.id.tv_bill_item_title, row.getString(KEY_TITLE));
                        holder.setText(R.id.tv_bill_item_amount, row.getString(KEY_AMOUNT));
                        holder.setText(R.id.tv_bill_item_time, row.getString(KEY_TIME));
                    }
                };
        adapter.setOnItemClickListener((quickAdapter, itemView, position) -> {
            Intent intent = new Intent(requireContext(), WalletDetailActivity.class);
            // For example, a click on the third row sends the transNo of rows.get(2) as
            // EXTRA_TRANS_NO.
            intent.putExtra(WalletDetailActivity.EXTRA_TRANS_NO, rows.get(position).getString(KEY_TRANS_NO));
            startActivity(intent);
        });
        RecyclerView list = view.findViewById(R.id.rv_bill_list);
        list.setLayoutManager(new LinearLayoutManager(requireContext()));
        list.setAdapter(adapter);
    }
}
