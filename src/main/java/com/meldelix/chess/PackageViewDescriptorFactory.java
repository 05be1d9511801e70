/*
 * Declares a factory that builds package view descriptors from a module, a fully qualified name
 * and a storage manager, along with a default implementation. The HOLDER constant points at the
 * holder singleton, so callers can reach its NodeMapper key through the interface itself.
 */
package com.meldelix.chess;

public interface PackageViewDescriptorFactory {
    PackageViewDescriptorFactoryHolder HOLDER = PackageViewDescriptorFactoryHolder.instance;

    final class PackageViewDescriptorFactoryHolder {
        public static final PackageViewDescriptorFactoryHolder instance = new PackageViewDescriptorFactoryHolder();
        /**
         * Created once at class initialization, so every getFactoryKey call returns this same key.
         */
        public static final NodeMapper<PackageViewDescriptorFactory> factoryKey = new NodeMapper<>("PackageViewDescriptorFactory");

        public final NodeMapper<PackageViewDescriptorFactory> getFactoryKey() {
            return factoryKey;
        }
    }

    final class PackageViewDescriptorFactoryImpl implements PackageViewDescriptorFactory {
        public static final PackageViewDescriptorFactoryImpl instance = new PackageViewDescriptorFactoryImpl();

        @Override
        public PackageViewDescriptor createView(ModuleDescriptor module, FqName fqName, StorageManager storageManager) {
            // Each argument is checked for null, with its name, before the descriptor is built.
            // Nothing is cached, so every call returns a new LazyPackageViewDescriptor.
            Intrinsics.checkNotNullParameter(module, "module");
            Intrinsics.checkNotNullParameter(fqName, "fqName");
            Intrinsics.checkNotNullParameter(storageManager, "storageManager");
            return new LazyPackageViewDescriptor(module, fqName, storageManager);
        }
    }

    PackageViewDescriptor createView(ModuleDescriptor moduleDescriptor, FqName fqName, StorageManager storageManager);
}
