/* Stand-in for Google Play services: in memory, only what the SDK calls. */
package com.google.android.gms.plus;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.plus.model.people.Person;
import com.google.android.gms.plus.model.people.PersonBuffer;

import java.util.ArrayList;
import java.util.List;

public class People {
    /** The people in the player's circles that the game may see; set by whoever runs the stand-in. */
    public final List<Person> visible = new ArrayList<Person>();

    public static final class LoadPeopleResult implements Result {
        private final PersonBuffer people;

        LoadPeopleResult(PersonBuffer people) {
            this.people = people;
        }

        public PersonBuffer getPersonBuffer() {
            return people;
        }

        @Override
        public Status getStatus() {
            return new Status(0);
        }
    }

    public Person getCurrentPerson(GoogleApiClient client) {
        return client.isConnected() ? GoogleApiClient.player : null;
    }

    public PendingResult<LoadPeopleResult> loadVisible(GoogleApiClient client, String pageToken) {
        // Everyone comes in one page, whatever the token.
        return new PendingResult<LoadPeopleResult>(new LoadPeopleResult(new PersonBuffer(visible)));
    }
}
