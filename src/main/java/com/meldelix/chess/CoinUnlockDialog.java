/*
 * Full-screen dialog that asks the user to spend coins on one store item. The constructor inflates
 * the layout, fills in the cost, the balance, the icon and the title, and wires three buttons to
 * separate listener classes that read this dialog's package-private fields. Those fields are final
 * and set before any listener is created, so the confirm handler always sees the same product,
 * balance and callback. onCreate then widens the window once the content view is in place.
 */
package com.meldelix.chess;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class CoinUnlockDialog extends Dialog
{
    /**
     * The balance shown to the user and the only one the confirm check uses; nothing here
     * refreshes it while the dialog is open.
     */
    final long bankCoins;
    final StoreItem product;
    final StoreActionListener unlockListener;

    public CoinUnlockDialog(Context context, StoreItem product, long bankCoins, StoreActionListener listener)
    {
        super(context, ResourceIds2.Theme_Dialog_Floating);
        this.bankCoins = bankCoins;
        unlockListener = listener;
        this.product = product;
        View contentView = getLayoutInflater().inflate(LayoutResources.store_coinproduct_unlock_dialog, null);
        ((TextView)contentView.findViewById(ViewIds2.store_coinproduct_unlock_dialog_unlock_coin_cost_value)).setText(String.valueOf(this.product.getCost()));
        ((TextView)contentView.findViewById(ViewIds2.store_coinproduct_unlock_dialog_bank_coin_value)).setText(String.valueOf(bankCoins));
        ImageView iv = (ImageView)contentView.findViewById(ViewIds2.store_coinproduct_unlock_dialog_product_icon);
        // The bitmap is returned directly by this call; when it is null, the icon view is removed
        // from the layout instead of being left blank.
        Bitmap b = ServiceLocator.getImageLoader().loadBitmap(this.product.getImageUrl());

        if(b != null){
            iv.setImageBitmap(b);
        } else {
            iv.setVisibility(View.GONE);
        }

        TextView tvProductTitle = (TextView)contentView.findViewById(ViewIds2.store_coinproduct_unlock_dialog_product_description);

        // A null or empty product title falls back to a generic description string.
        if(TextUtils.isEmpty(this.product.getTitle()))
            tvProductTitle.setText(getContext().getString(StringIds.store_coinproduct_unlock_dialog_description));
        else
            tvProductTitle.setText(this.product.getTitle());

        contentView.findViewById(ViewIds2.store_coinproduct_unlock_dialog_cancel).setOnClickListener(new CoinUnlockCancelListener(this));
        ((Button)contentView.findViewById(ViewIds2.store_coinproduct_unlock_dialog_ok)).setOnClickListener(new CoinUnlockConfirmListener(this));
        ((Button)contentView.findViewById(ViewIds2.store_coinproduct_unlock_dialog_get_coins)).setOnClickListener(new CoinUnlockGetCoinsListener(this));
        setContentView(contentView);
    }

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        android.view.WindowManager.LayoutParams layoutParams = new android.view.WindowManager.LayoutParams();
        layoutParams.copyFrom(getWindow().getAttributes());
        // -1 is MATCH_PARENT, so the window fills both dimensions; copying the current attributes
        // first keeps the theme's other window settings.
        layoutParams.width = -1;
        layoutParams.height = -1;
        getWindow().setAttributes(layoutParams);
    }
}
