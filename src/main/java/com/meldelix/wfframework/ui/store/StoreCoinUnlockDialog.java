/*
 * Shows a floating dialog that asks the user to spend coins on a CoinProduct, with its cost, the
 * user's coin balance, an icon and a description. The constructor inflates and wires every view,
 * and onCreate then stretches the window to fill the screen. The unlock button compares the cost
 * with the balance passed in at construction. It then either reports insufficient coins or passes
 * the selected product to the StoreViewListener. The other two buttons only close the dialog.
 */
package com.meldelix.wfframework.ui.store;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldelix.chess.CoinProduct;
import com.meldelix.chess.AssetPatcher;
import com.meldelix.wfframework.R;

public class StoreCoinUnlockDialog extends Dialog {

    /**
     * Product, balance and listener are fixed at construction, so the balance is a snapshot that
     * the dialog never updates while it is open.
     */
    public final CoinProduct product;
    public final long bankCoins;
    public final StoreView.StoreViewListener listener;

    public StoreCoinUnlockDialog(Context context, CoinProduct product, long bankCoins,
                                 StoreView.StoreViewListener listener) {
        super(context, R.style.Theme_Dialog_Floating);
        this.bankCoins = bankCoins;
        this.listener = listener;
        this.product = product;

        View customView = getLayoutInflater().inflate(R.layout.store_coinproduct_unlock_dialog, null);

        TextView unlockCoinCostValueView
                = (TextView) customView.findViewById(R.id.store_coinproduct_unlock_dialog_unlock_coin_cost_value);
        unlockCoinCostValueView.setText(String.valueOf(product.getCost()));

        TextView bankCoinValueView
                = (TextView) customView.findViewById(R.id.store_coinproduct_unlock_dialog_bank_coin_value);
        bankCoinValueView.setText(String.valueOf(bankCoins));

        ImageView productIcon
                = (ImageView) customView.findViewById(R.id.store_coinproduct_unlock_dialog_product_icon);
        // The bitmap is loaded through the shared AssetPatcher instance; when it comes back null
        // the icon is set to GONE so it takes no space in the layout.
        Bitmap productBitmap = AssetPatcher.getInstance().loadBitmap(product.getImageUrl());
        if (productBitmap != null) {
            productIcon.setImageBitmap(productBitmap);
        } else {
            productIcon.setVisibility(View.GONE);
        }

        TextView productDescription
                = (TextView) customView.findViewById(R.id.store_coinproduct_unlock_dialog_product_description);
        // TextUtils.isEmpty is true for both null and an empty string, so either case falls back
        // to the generic description resource.
        if (TextUtils.isEmpty(product.getDescription())) {
            productDescription.setText(getContext().getString(R.string.store_coinproduct_unlock_dialog_description));
        } else {
            productDescription.setText(product.getDescription());
        }

        customView.findViewById(R.id.store_coinproduct_unlock_dialog_cancel)
                .setOnClickListener(new View.OnClickListener() {
            @Override
                    public void onClick(View v) {
                StoreCoinUnlockDialog.this.dismiss();
            }
        });

        Button unlockButtton
                = (Button) customView.findViewById(R.id.store_coinproduct_unlock_dialog_ok);
        // The check is strictly greater than: with cost 50 and a balance of 50 the product is
        // selected and the dialog closes, while cost 51 keeps the dialog open and only calls
        // onCoinsInsufficient.
        unlockButtton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If user has insufficient coins then invoke onCoins failure
                // and do not dismiss the dialog.
                if (product.getCost() > bankCoins) {
                    listener.onCoinsInsufficient();
                } else {
                    listener.onCoinProductSelected(product);
                    StoreCoinUnlockDialog.this.dismiss();
                }
            }
        });

        // Like cancel, this button only dismisses the dialog.
        customView.findViewById(R.id.store_coinproduct_unlock_dialog_get_coins)
                .setOnClickListener(new View.OnClickListener() {
            @Override
                    public void onClick(View v) {
                StoreCoinUnlockDialog.this.dismiss();
            }
        });

        // Apply the change to the dialog.
        setContentView(customView);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Apply full screen dialog style.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        // Starting from a copy of the current window attributes keeps the theme's other settings,
        // so only width and height change to fill the screen.
        layoutParams.copyFrom(getWindow().getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(layoutParams);
    }
}
