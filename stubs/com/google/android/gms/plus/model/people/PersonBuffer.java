/* Stand-in for Google Play services: in memory, only what the SDK calls. */
package com.google.android.gms.plus.model.people;

import com.google.android.gms.common.data.AbstractDataBuffer;

import java.util.List;

public final class PersonBuffer extends AbstractDataBuffer<Person> {
    public PersonBuffer(List<Person> people) {
        super(people);
    }
}
