// Stand-in for Realm's RealmList (a database with native code that does not load here): an unmanaged list in memory.
package io.realm;

import java.util.ArrayList;

public class RealmList<E> extends ArrayList<E> {
}
