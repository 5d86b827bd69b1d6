// Stand-in for the Facebook SDK, which is not served here: the activity hands each result it gets
// to this manager, which passes it to what registered for its request code.
package com.facebook;

import android.content.Intent;
import java.util.HashMap;
import java.util.Map;
import java.util.function.IntConsumer;

public interface CallbackManager {

    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new Callbacks();
        }
    }

    /** The manager that Factory makes: one receiver of the result code for each request code. */
    class Callbacks implements CallbackManager {
        private final Map<Integer, IntConsumer> receivers = new HashMap<>();

        public void register(int requestCode, IntConsumer receiver) {
            receivers.put(requestCode, receiver);
        }

        @Override
        public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
            IntConsumer receiver = receivers.get(requestCode);
            if (receiver != null) {
                receiver.accept(resultCode);
            }
            return receiver != null;
        }
    }
}
