/*
 * Builds one store row: the constructor inflates the row layout into this RelativeLayout, finds
 * its text, icon and badge views, and strikes through the old price. Each public setter sets the
 * icon from a drawable resource or a bitmap and then calls the matching bind method for a coin
 * pack, coin product or package. Every bind method sets the visibility of the price, old price,
 * coin icon and each badge, so binding a row again does not leave a badge or price from an earlier
 * item.
 */
package com.meldelix.wfframework.ui.store;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meldelix.chess.CoinProduct;
import com.meldelix.chess.StorePackage;
import com.meldelix.chess.StoreProduct;
import com.meldelix.wfframework.R;

public class StoreViewListItem extends RelativeLayout {
    public final TextView description;
    public final TextView price;
    public final TextView oldPrice;
    public final ImageView coinIcon;
    public final ImageView icon;
    public final ImageView saleBadge;
    public final ImageView newBadge;
    public final ImageView hotBadge;

  /**
   * getLayoutId runs inside the constructor, so a subclass override executes before that
   * subclass's own fields are set. coinIcon is the only view the bind methods null-check, so the
   * layout must provide all the other ids.
   */
  public StoreViewListItem(Context context) {
    super(context);

    LayoutInflater.from(getContext()).inflate(getLayoutId(), this);
    icon = (ImageView) findViewById(R.id.store_view_list_item_image);
    description = (TextView) findViewById(R.id.store_view_list_item_description);
    price = (TextView) findViewById(R.id.store_view_list_item_price);
    oldPrice = (TextView) findViewById(R.id.store_view_list_item_price_old);

    // strike through the old price
    if (oldPrice != null) {
      // ORs in the strike-through flag so the paint flags already set are kept.
      oldPrice.setPaintFlags(oldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    }

    coinIcon = (ImageView) findViewById(R.id.store_view_list_item_price_coin);
    saleBadge = (ImageView) findViewById(R.id.store_view_list_item_sale);
    newBadge = (ImageView) findViewById(R.id.store_view_list_item_new);
    hotBadge = (ImageView) findViewById(R.id.store_view_list_item_hot);

  }

  /**
   * The resource setters and the bitmap setters below differ only in how the icon is set; the
   * binding is shared.
   */
  public void setCoinProduct(CoinProduct product, int resourceId, boolean isPurchased){
    icon.setImageResource(resourceId);
    bindCoinProduct(product, isPurchased);
  }

  public void setCoinProductPackage(StorePackage coinProductPackage, int resourceId, boolean isPurchased){
    icon.setImageResource(resourceId);
    bindCoinProductPackage(coinProductPackage, isPurchased);
  }

  public void setCoinPack(StoreProduct product, int resourceId){
    icon.setImageResource(resourceId);
    bindCoinPack(product);
  }

  public void setCoinProduct(CoinProduct product, Bitmap bitmap, boolean isPurchased){
    icon.setImageBitmap(bitmap);
    bindCoinProduct(product, isPurchased);
  }

  public void setCoinProductPackage(StorePackage coinProductPackage, Bitmap bitmap, boolean isPurchased){
    icon.setImageBitmap(bitmap);
    bindCoinProductPackage(coinProductPackage, isPurchased);
  }

  public void setCoinPack(StoreProduct product, Bitmap bitmap){
    icon.setImageBitmap(bitmap);
    bindCoinPack(product);
  }

  /**
   * Coin packs always show a price and never the new badge or old price; the coin icon is hidden
   * and the coin amount is the format argument of the price text.
   */
  public void bindCoinPack(StoreProduct coinPack){
    description.setText(coinPack.getDescription());

    int amount = coinPack.getCoinAmount();
    newBadge.setVisibility(GONE);
    hotBadge.setVisibility(coinPack.isHot() ? VISIBLE : GONE);
    if (coinIcon != null) {
      coinIcon.setVisibility(GONE);
    }
    price.setVisibility(VISIBLE);
    price.setText(getContext().getString(R.string.store_view_list_item_price, amount));
    price.setTextColor(getContext().getResources().getColor(R.color.store_view_list_item_price));
    oldPrice.setVisibility(GONE);
    saleBadge.setVisibility(coinPack.isSale() ? VISIBLE : GONE);
  }

  public void bindCoinProduct(CoinProduct coinProduct, boolean isPurchased){
    description.setText(coinProduct.getDescription());

    // An owned reusable product shows only its description; an owned single-use product falls to
    // the else branch and keeps its price.
    if(isPurchased && !coinProduct.isSingleUse()){
      if (coinIcon != null) {
        coinIcon.setVisibility(GONE);
      }
      price.setVisibility(GONE);
      oldPrice.setVisibility(GONE);
      saleBadge.setVisibility(GONE);
      newBadge.setVisibility(GONE);
      hotBadge.setVisibility(GONE);
    } else {
      int cost = coinProduct.getCost();
      int usesLimit = coinProduct.getUsesLimit();

      if (coinIcon != null) {
        coinIcon.setVisibility(VISIBLE);
      }
      price.setVisibility(VISIBLE);
      price.setText(getContext().getString(R.string.store_view_list_item_price, cost));
      hotBadge.setVisibility(coinProduct.isHot() ? VISIBLE : GONE);
      newBadge.setVisibility(GONE);

      // Sale items show the old-price view and sale badge in the sale price color; otherwise both
      // are hidden and the normal color replaces any sale color left from an earlier bind.
      if (coinProduct.isSale()) {
        oldPrice.setVisibility(VISIBLE);
        oldPrice.setText(String.valueOf(usesLimit));
        price.setTextColor(getContext().getResources().getColor(R.color.store_view_list_item_price_sale));
        saleBadge.setVisibility(VISIBLE);
      } else {
        oldPrice.setVisibility(GONE);
        price.setTextColor(getContext().getResources().getColor(R.color.store_view_list_item_price));
        saleBadge.setVisibility(GONE);
      }
    }
  }

  /**
   * Any owned package shows only its description, with no single-use exception as coin products
   * have.
   */
  public void bindCoinProductPackage(StorePackage coinProductPackage, boolean isPurchased){
    description.setText(coinProductPackage.getDescription());

    if(isPurchased){
      if (coinIcon != null) {
        coinIcon.setVisibility(GONE);
      }
      price.setVisibility(GONE);
      oldPrice.setVisibility(GONE);
      saleBadge.setVisibility(GONE);
      newBadge.setVisibility(GONE);
      hotBadge.setVisibility(GONE);
    } else {
      // This local double shadows the price field, hence this.price below; the double itself is
      // the format argument of the price text.
      double price = coinProductPackage.getPrice();

      if (coinIcon != null) {
        coinIcon.setVisibility(VISIBLE);
      }
      this.price.setVisibility(VISIBLE);
      this.price.setText(getContext().getString(R.string.store_view_list_item_price, price));
      this.price.setTextColor(getContext().getResources().getColor(R.color.store_view_list_item_price));
      oldPrice.setVisibility(GONE);
      newBadge.setVisibility(GONE);
      hotBadge.setVisibility(GONE);

      if (coinProductPackage.isSale()) {
        saleBadge.setVisibility(VISIBLE);
      } else {
        saleBadge.setVisibility(GONE);
      }
    }
  }

  /**
   * Row layout inflated by the constructor; a subclass may return another layout with the same
   * view ids.
   */
  public int getLayoutId(){
    return R.layout.store_view_list_item;
  }

}
