/*
 * Turns a list of history rows into RecyclerView items. Each item inflates history_row, and its
 * ViewHolder looks up the three TextViews once. Binding then copies one Data item's date, remark
 * and amount into them. The list is kept by reference, and a null list counts as empty.
 */
package com.calteto.akberdarbar.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calteto.akberdarbar.R;
import com.calteto.akberdarbar.model.PaymentResponse;

import java.util.List;

/** Shows each row of a history list: date, remark and amount. */
public class WalletHistoryAdapter extends RecyclerView.Adapter<WalletHistoryAdapter.ViewHolder> {

    Context context;
    List<PaymentResponse.Data> list;

    public WalletHistoryAdapter(Context context, List<PaymentResponse.Data> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing false keeps the view unattached to parent; RecyclerView adds it itself.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.history_row, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        PaymentResponse.Data row = list.get(position);
        holder.date.setText(row.getDate());
        holder.remark.setText(row.getRemark());
        // Amount is a String, so this is the text overload of setText, not the resource-id one.
        holder.amount.setText(row.getAmount());
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView date, remark, amount;

        ViewHolder(View view) {
            super(view);
            date = view.findViewById(R.id.date);
            remark = view.findViewById(R.id.remark);
            amount = view.findViewById(R.id.amount);
        }
    }
}
