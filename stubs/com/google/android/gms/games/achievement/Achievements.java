// Stand-in for Google Play Games services: the achievements API; with no signed-in player each call reports SIGN_IN_REQUIRED.
package com.google.android.gms.games.achievement;

import android.content.Intent;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

public interface Achievements {
    interface UpdateAchievementResult extends Result {
        String getAchievementId();
    }

    interface LoadAchievementsResult extends Result {
        AchievementBuffer getAchievements();
    }

    Intent getAchievementsIntent(GoogleApiClient client);

    PendingResult<LoadAchievementsResult> load(GoogleApiClient client, boolean forceReload);

    PendingResult<UpdateAchievementResult> incrementImmediate(GoogleApiClient client, String id, int numSteps);

    PendingResult<UpdateAchievementResult> setStepsImmediate(GoogleApiClient client, String id, int numSteps);

    PendingResult<UpdateAchievementResult> unlockImmediate(GoogleApiClient client, String id);

    PendingResult<UpdateAchievementResult> revealImmediate(GoogleApiClient client, String id);

    final class SignedOut implements Achievements {
        private static final Status SIGNED_OUT = new Status(CommonStatusCodes.SIGN_IN_REQUIRED);

        @Override
        public Intent getAchievementsIntent(GoogleApiClient client) {
            return new Intent("com.google.android.gms.games.VIEW_ACHIEVEMENTS");
        }

        @Override
        public PendingResult<LoadAchievementsResult> load(GoogleApiClient client, boolean forceReload) {
            return new PendingResult<LoadAchievementsResult>(new LoadAchievementsResult() {
                @Override
                public AchievementBuffer getAchievements() {
                    return null;
                }

                @Override
                public Status getStatus() {
                    return SIGNED_OUT;
                }
            });
        }

        private PendingResult<UpdateAchievementResult> update(final String id) {
            return new PendingResult<UpdateAchievementResult>(new UpdateAchievementResult() {
                @Override
                public String getAchievementId() {
                    return id;
                }

                @Override
                public Status getStatus() {
                    return SIGNED_OUT;
                }
            });
        }

        @Override
        public PendingResult<UpdateAchievementResult> incrementImmediate(GoogleApiClient client, String id, int numSteps) {
            return update(id);
        }

        @Override
        public PendingResult<UpdateAchievementResult> setStepsImmediate(GoogleApiClient client, String id, int numSteps) {
            return update(id);
        }

        @Override
        public PendingResult<UpdateAchievementResult> unlockImmediate(GoogleApiClient client, String id) {
            return update(id);
        }

        @Override
        public PendingResult<UpdateAchievementResult> revealImmediate(GoogleApiClient client, String id) {
            return update(id);
        }
    }
}
