/*
 * When a service call completes, writes the stored locale string into the "locale" extended-data
 * key of the stored user and persists that user's extended data; errors are ignored.
 */
package com.meldelix.chess;

import com.meldelix.wfframework.datamodel.WFUser;

class LocaleUpdateListener
    implements ServiceCallback
{
  final UserManager manager;
  final WFUser user;
  final String locale;

  LocaleUpdateListener(
      UserManager _manager,
      WFUser _user,
      String _locale)
  {
    manager = _manager;
    user = _user;
    locale = _locale;
  }

  @Override
  public void onComplete(Object val)
  {
    saveLocale((WFUser)val);
  }

  @Override
  public void onError(ErrorCode errorCode, String errorMessage)
  {
  }

  public void saveLocale(WFUser _user)
  {
    // The WFUser passed to onComplete is cast, but the update goes to the user field set at
    // construction.
    user.setValueExtendedData("locale", locale);
    manager
        .userStore
        .updateExtendedData(user, user.getExtendedData());
  }
}
