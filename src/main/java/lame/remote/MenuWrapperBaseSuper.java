/*
 * Holds the delegate given at construction, final so it cannot be replaced.
 */
package lame.remote;

class MenuWrapperBaseSuper<T> {
    final T mWrappedObject;

    MenuWrapperBaseSuper(T object) {
        mWrappedObject = object;
    }
}
