// Stand-in for Realm's RealmObject (a database with native code that does not load here): model objects stay unmanaged.
package io.realm;

public abstract class RealmObject {
}
