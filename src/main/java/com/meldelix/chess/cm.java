/*
 * Shows the menu held in the menu field as a list dialog and relays what happens to it. a(IBinder)
 * builds the dialog from listMenu's adapter, with this object as click, key and dismiss listener,
 * then shows it; a() closes it. Item clicks, tracked key releases and dismissal go back to menu or
 * listMenu. Selection events are forwarded to callback when one is set.
 */
package com.meldelix.chess;

import android.content.DialogInterface;
import android.os.IBinder;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class cm
        implements DialogInterface.OnClickListener, DialogInterface.OnDismissListener, DialogInterface.OnKeyListener, InviteSelectionListener
{
    /**
     * Created anew on each a(IBinder) call; its adapter supplies the dialog rows and the items
     * looked up in onClick.
     */
    ch listMenu;
    private cj menu;
    /**
     * Null until a(IBinder) runs; a() and onKey use it.
     */
    private MenuDialog dialog;
    /**
     * When null, isSelected returns false and setSelected forwards nothing.
     */
    private InviteSelectionListener callback;

    public cm(cj menu)
    {
        this.menu = menu;
    }

    public void a(IBinder token)
    {
        cj menu = this.menu;
        MenuDialogBuilder builder = new MenuDialogBuilder(menu.getContext());
        this.listMenu = new ch(builder.getContext(), LayoutIds.abc_list_menu_item_layout);
        this.listMenu.a(this);
        this.menu.a(this.listMenu);
        // Passing this as the click listener routes row taps to onClick with the adapter position.
        builder.setAdapter(this.listMenu.getAdapter(), ((DialogInterface.OnClickListener)this));
        View headerView = menu.getHeaderView();
        // A header view, when present, replaces the header title and icon.
        if(headerView != null) {
            builder.setCustomTitle(headerView);
        }
        else {
            builder.setTitle(menu.getHeaderTitle()).setIcon(menu.getHeaderIcon());
        }

        builder.setOnKeyListener(((DialogInterface.OnKeyListener)this));
        this.dialog = builder.create();
        // The dismiss listener is set on the built dialog, so onDismiss runs however the dialog is
        // closed.
        this.dialog.setOnDismissListener(this);
        WindowManager.LayoutParams attributes = this.dialog.getWindow().getAttributes();
        // The window type and flag bits are set on the attributes before show(). The token is
        // replaced only when one is given; otherwise the window keeps its own.
        attributes.type = 1003;
        if(token != null) {
            attributes.token = token;
        }

        attributes.flags |= 131072;
        this.dialog.show();
    }

    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event)
    {
        // Only the two key codes checked here use the tracking below; others go straight to
        // performShortcut.
        if(keyCode == 82 || keyCode == 4) {
            // The first, non-repeated event with action 0 starts tracking and is consumed, so the
            // close happens only on the matching release.
            if(event.getAction() == 0 && event.getRepeatCount() == 0) {
                Window window = this.dialog.getWindow();
                if(window != null) {
                    View decorView = window.getDecorView();
                    if(decorView != null) {
                        KeyEvent.DispatcherState dispatcherState = decorView.getKeyDispatcherState();
                        if(dispatcherState != null) {
                            dispatcherState.startTracking(event, this);
                            return true;
                        }
                    }
                }
            }
            else if(event.getAction() == 1 && !event.isCanceled()) {
                Window window = this.dialog.getWindow();
                if(window != null) {
                    View decorView = window.getDecorView();
                    if(decorView != null) {
                        KeyEvent.DispatcherState dispatcherState = decorView.getKeyDispatcherState();
                        if(dispatcherState != null && dispatcherState.isTracking(event)) {
                            this.menu.a(true);
                            dialogInterface.dismiss();
                            return true;
                        }
                    }
                }
            }
        }

        // Unhandled keys, and key events whose window, decor view or dispatcher state is missing,
        // are offered to the menu as shortcuts with flags 0.
        return this.menu.performShortcut(keyCode, event, 0);
    }

    public void a()
    {
        // Does nothing before a(IBinder) has created the dialog.
        if(this.dialog != null) {
            this.dialog.dismiss();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface)
    {
        // Runs on every dismissal, whether caused by a click, a key release or a().
        this.listMenu.a(this.menu, true);
    }

    @Override
    public void setSelected(cj selectedMenu, boolean closeAll)
    {

        // The dialog closes when closeAll is set or when the selected menu is this one. For
        // example, closeAll false with another menu selected keeps it open but still forwards to
        // callback.
        if(closeAll || selectedMenu == this.menu) {
            this.a();
        }

        if(this.callback != null) {
            this.callback.setSelected(selectedMenu, closeAll);
        }
    }

    @Override
    public boolean isSelected(cj selectedMenu)
    {
        boolean selected = this.callback != null ? this.callback.isSelected(selectedMenu) : false;
        return selected;
    }


    /**
     * The adapter item is cast to CheckableMenuItem, so the adapter must return that type, and is
     * passed to menu.a with 0.
     */
    @Override
    public void onClick(DialogInterface dialogInterface, int which)
    {
        // which is the position in the adapter from listMenu.getAdapter().
        this.menu.a((CheckableMenuItem)this.listMenu.getAdapter().getItem(which), 0);
    }
}
