/*
 * Immutable value naming a library and its version; both parts are required and drive equality,
 * hashing and the text form.
 */
package com.meldelix.chess;

public final class LibraryVersion extends BaseLibraryVersion {
    public final String libraryName;
    public final String version;

    public LibraryVersion(String libraryName, String version) {
        // A null argument throws NullPointerException, with the library name checked first.
        if (libraryName != null) {
            this.libraryName = libraryName;
            if (version != null) {
                this.version = version;
            } else {
                throw new NullPointerException("Null version");
            }
        } else {
            throw new NullPointerException("Null libraryName");
        }
    }

    @Override
    public boolean equals(Object o) {
        boolean z = true;
        if (o != this) {
            // Equal to any BaseLibraryVersion with the same name and version, not only to this
            // class.
            if (o instanceof BaseLibraryVersion) {
                BaseLibraryVersion rhs = (BaseLibraryVersion) o;
                if (!(this.libraryName.equals(rhs.getLibraryName()) && this.version.equals(rhs.getVersion()))) {
                    z = false;
                }
            } else {
                z = false;
            }
        }
        return z;
    }

    @Override
    public int hashCode() {
        // Mixes the name hash with 1000003 by xor and multiply, with int overflow wrapping, then
        // xors in the version hash, so equal values hash equally.
        return (((this.libraryName.hashCode() ^ 1000003) * 1000003) ^ this.version.hashCode());
    }

    @Override
    public String getLibraryName() {
        return this.libraryName;
    }

    @Override
    public String getVersion() {
        return this.version;
    }

    @Override
    public String toString() {
        return "LibraryVersion{libraryName=" + this.libraryName + ", version=" + this.version + "}";
    }
}
