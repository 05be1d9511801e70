/*
 * Value holder for a coin amount and item name plus the next coin and item, with a copying clone
 * and a debug string.
 */
package com.meldelix.chess;

public class CoinItemReward {
  private int coin;
  private String item;
  private int nextCoin;
  private String nextItem;

  @Override
  public Object clone() {
    return copy();
  }

  public CoinItemReward(int coin,
          String item,
          int nextCoin,
          String nextItem) {
    this.coin = coin;
    this.item = item;
    this.nextCoin = nextCoin;
    this.nextItem = nextItem;
  }

  public CoinItemReward copy() {
    // new String requires item and nextItem to be non-null; a null throws NullPointerException.
    return new CoinItemReward(new Integer(coin), new String(item),
      new Integer(nextCoin), new String(nextItem));
  }

  @Override
  public String toString() {
    // For coin 50, item "a", nextCoin 100 and nextItem "b" this yields
    // {coin=50,item=a,next_coin=100,next_item=b,}.
    StringBuffer sb = new StringBuffer();
    sb.append("{");
    sb.append("coin=").append(coin).append(",");
    sb.append("item=").append(item).append(",");
    sb.append("next_coin=").append(nextCoin).append(",");
    sb.append("next_item=").append(nextItem).append(",");
    sb.append("}");

    return sb.toString();
  }
}
