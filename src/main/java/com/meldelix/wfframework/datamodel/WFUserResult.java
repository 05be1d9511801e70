/*
 * Holds a user, that user's local notifications and a map of active experiment variants in final
 * fields, and its getters hand back the same references the constructor was given.
 */
package com.meldelix.wfframework.datamodel;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

/**
 * Data object for a user result.
 * Encapsulates results into a single package
 */
public class WFUserResult
{

  private final WFUser mUser;
  private final List<WFLocalNotification> mLocalNotifications;

  /**
   * Gson maps this field to the JSON key active_experiment_variants, while the other two fields
   * keep their Java field names as keys.
   */
  @SerializedName("active_experiment_variants")
  private final Map<String, Integer> mExperimentVariants;


  public WFUserResult(final WFUser user,
               final List<WFLocalNotification> localNotifications,
               final Map<String, Integer> experimentVariants)
  {
    mUser = user;
    mLocalNotifications = localNotifications;
    mExperimentVariants = experimentVariants;
  }

  // Public getters
  /**
   * @return the active experiment variants
   */
  public Map<String, Integer> getExperimentVariants()
  {
    // Neither the constructor nor this getter copies the map, so changes made through it show up
    // for every reader of this result.
    return mExperimentVariants;
  }

  public List<WFLocalNotification> getLocalNotifications()
  {
    return mLocalNotifications;
  }

  public WFUser getUser()
  {
    return mUser;
  }
}
