// Stand-in for Google+ (Play services plus): the people and account APIs of a user who is not signed in.
package com.google.android.gms.plus;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.plus.model.people.Person;
import com.google.android.gms.plus.model.people.PersonBuffer;

import java.util.Collections;

public final class Plus {
    public static final class PlusOptions {
        private PlusOptions() {
        }

        public static Builder builder() {
            return new Builder();
        }

        public static final class Builder {
            public PlusOptions build() {
                return new PlusOptions();
            }
        }
    }

    public interface Account {
        String getAccountName(GoogleApiClient client);

        void clearDefaultAccount(GoogleApiClient client);

        PendingResult<Status> revokeAccessAndDisconnect(GoogleApiClient client);
    }

    public static final Api<PlusOptions> API = new Api<>("Plus.API");
    public static final Scope SCOPE_PLUS_LOGIN = new Scope("https://www.googleapis.com/auth/plus.login");

    private static final Status SIGNED_OUT = new Status(CommonStatusCodes.SIGN_IN_REQUIRED);

    public static final People PeopleApi = new People() {
        @Override
        public Person getCurrentPerson(GoogleApiClient client) {
            return null;
        }

        @Override
        public PendingResult<LoadPeopleResult> loadVisible(GoogleApiClient client, String pageToken) {
            return noPeople();
        }

        @Override
        public PendingResult<LoadPeopleResult> load(GoogleApiClient client, String... personIds) {
            return noPeople();
        }
    };

    public static final Account AccountApi = new Account() {
        @Override
        public String getAccountName(GoogleApiClient client) {
            return null;
        }

        @Override
        public void clearDefaultAccount(GoogleApiClient client) {
        }

        @Override
        public PendingResult<Status> revokeAccessAndDisconnect(GoogleApiClient client) {
            return new PendingResult<>(SIGNED_OUT);
        }
    };

    private Plus() {
    }

    static PendingResult<People.LoadPeopleResult> noPeople() {
        return new PendingResult<People.LoadPeopleResult>(new People.LoadPeopleResult() {
            private final PersonBuffer buffer = new PersonBuffer(Collections.<Person>emptyList());

            @Override
            public PersonBuffer getPersonBuffer() {
                return buffer;
            }

            @Override
            public String getNextPageToken() {
                return null;
            }

            @Override
            public Status getStatus() {
                return SIGNED_OUT;
            }
        });
    }
}
