/*
 * Runs the fragment manager's pending transactions for a BaseDialogFragment. It does nothing once
 * the fragment has no manager, for example after it was detached.
 */
package com.meldelix.chess;

class ExecutePendingTransactionsRunnable implements Runnable
{
    final BaseDialogFragment fragment;

    ExecutePendingTransactionsRunnable(BaseDialogFragment frag)
    {
        fragment = frag;
    }

    @Override
    public void run()
    {
        if (fragment.getFragmentManager() != null)
        {
            fragment.getFragmentManager().executePendingTransactions();
        }
    }
}
