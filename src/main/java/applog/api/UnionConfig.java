/*
 * Holds ten descriptive strings and string arrays for one configuration. The nested Builder
 * collects the values through chained setters, and build() passes the builder to the private
 * constructor, which copies each field into a new instance. Preset instances come from forCode,
 * which hands the lookup to UnionConfigs. The fields stay public and non-final, so values can
 * still be changed after building.
 */
package applog.api;

import presets.UnionConfigs;

public class UnionConfig {

    public String name;
    public String source;
    public String label;
    public String category;
    public String authority;
    public String tag;
    public String description;
    public String version;
    public String[] permissions;
    public String[] packages;

    /**
     * Private, so in this class only Builder.build() creates instances. It copies all ten builder
     * fields by reference, so the permissions and packages arrays are shared with the builder
     * rather than duplicated.
     */
    private UnionConfig(Builder builder) {
        name = builder.name;
        source = builder.source;
        permissions = builder.permissions;
        packages = builder.packages;
        version = builder.version;
        description = builder.description;
        tag = builder.tag;
        authority = builder.authority;
        category = builder.category;
        label = builder.label;
    }

    /**
     * Delegates to UnionConfigs.forCode, which decides which code maps to which preset and what an
     * unknown code returns.
     */
    public static UnionConfig forCode(int code) {
        return UnionConfigs.forCode(code);
    }

    public String getDescription() {
        return description;
    }

    public String getSource() {
        return source;
    }

    public String getLabel() {
        return label;
    }

    public String getCategory() {
        return category;
    }

    public String getAuthority() {
        return authority;
    }

    public String getTag() {
        return tag;
    }

    public String[] getPackages() {
        return packages;
    }

    public String getName() {
        return name;
    }

    public String[] getPermissions() {
        return permissions;
    }

    public String getVersion() {
        return version;
    }

    /**
     * Mutable accumulator whose setters return this for chaining; any field never set stays null
     * and passes into the built config as null.
     */
    public static class Builder {

        public String name;
        public String source;
        public String label;
        public String category;
        public String authority;
        public String tag;
        public String description;
        public String version;
        public String[] permissions;
        public String[] packages;

        public Builder setLabel(String label) {
            this.label = label;
            return this;
        }

        public Builder setCategory(String category) {
            this.category = category;
            return this;
        }

        public Builder setDescription(String description) {
            this.description = description;
            return this;
        }

        public Builder setSource(String source) {
            this.source = source;
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder setPackages(String[] packages) {
            this.packages = packages;
            return this;
        }

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Builder setPermissions(String[] permissions) {
            this.permissions = permissions;
            return this;
        }

        public Builder setVersion(String version) {
            this.version = version;
            return this;
        }

        /**
         * Each call makes a new UnionConfig from the builder's current values, so one builder can
         * yield several configs, and these share any arrays that were set on it.
         */
        public UnionConfig build() {
            return new UnionConfig(this);
        }
    }
}
