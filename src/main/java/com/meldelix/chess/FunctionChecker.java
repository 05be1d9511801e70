/*
 * Decides whether a function is covered by this checker, and then validates it. isApplicable tests
 * the function's name against whichever selectors are non-null: an exact name, a name pattern or a
 * set of names. checkFunction runs the signature checks in array order and then the additional
 * check, turning the first non-null error string into a ValidationResult.Failure. The convenience
 * constructors each set one selector, copy the checks array and check their arguments. Their
 * overloads that take a mask swap in a stateless default check when bit 4 is set.
 */
package com.meldelix.chess;

import java.util.Arrays;
import java.util.Collection;

/**
 * Matches a function by its name, a name pattern or a list of names, and runs signature checks on it.
 * The first failing check, then additionalChecks, decides the result.
 */
public final class FunctionChecker {
    /**
     * Each check signals failure by returning a non-null error string and success by returning
     * null.
     */
    public final SignatureCheck[] checks;
    public final UnaryFunction<FunctionInfo, String> additionalChecks;
    public final DeclarationName name;
    public final NamePattern regex;
    public final Collection<DeclarationName> nameList;

    public FunctionChecker(DeclarationName name,
            NamePattern regex,
            Collection<DeclarationName> nameList,
            UnaryFunction<? super FunctionInfo, String> additionalChecks,
            SignatureCheck... checks) {
        this.name = name;
        this.regex = regex;
        this.nameList = nameList;
        // The cast is unchecked; additionalChecks is only ever invoked with a FunctionInfo, in
        // checkFunction.
        this.additionalChecks = (UnaryFunction<FunctionInfo, String>) additionalChecks;
        this.checks = checks;
    }

    public final ValidationResult checkFunction(FunctionInfo functionDescriptor) {
        RuntimeChecks.checkParameter(functionDescriptor, "functionDescriptor");
        // Example: checks [c1, c2] where c1 returns null and c2 returns "x" give Failure("x"), and
        // additionalChecks is not called.
        SignatureCheck[] allChecks = this.checks;
        int len = allChecks.length;

        String it;
        for(int i = 0; i < len; ++i) {
            SignatureCheck check = allChecks[i];
            it = check.getError(functionDescriptor);
            if (it != null) {
                String err = it;
                return new ValidationResult.Failure(err);
            }
        }

        // Reached only after every check returned null, or right away when the array is empty.
        it = this.additionalChecks.invoke(functionDescriptor);
        if (it != null) {
            String err = it;
            return new ValidationResult.Failure(err);
        } else {
            return ValidationResult.Success.INSTANCE;
        }
    }

    public final boolean isApplicable(FunctionInfo functionDescriptor) {
        RuntimeChecks.checkParameter(functionDescriptor, "functionDescriptor");
        // The selectors combine with AND: each one that is non-null must match. When all three are
        // null, every function is applicable.
        if (this.name != null && !RuntimeChecks.areEqual(functionDescriptor.getName(), this.name)) {
            return false;
        } else {
            if (this.regex != null) {
                NamePattern pattern = this.regex;
                String nameText = functionDescriptor.getName().asString();
                // The pattern is matched against the name's string form and not against the
                // DeclarationName object.
                RuntimeChecks.checkExpression(nameText, "functionDescriptor.name.asString()");
                if (!pattern.matches(nameText)) {
                    return false;
                }
            }

            Collection<DeclarationName> names = this.nameList;
            // A null list places no restriction; a non-null empty list matches no function.
            return names == null || names.contains(functionDescriptor.getName());
        }
    }

    public FunctionChecker(
            DeclarationName name,
            SignatureCheck[] checks,
            UnaryFunction<? super FunctionInfo, String> additionalChecks) {
        // The checks array is copied, so later changes to the caller's array do not reach this
        // checker.
        this(name, (NamePattern) null, (Collection<DeclarationName>) null, additionalChecks, Arrays.copyOf(checks, checks.length));
        RuntimeChecks.checkParameter(name, "name");
        RuntimeChecks.checkParameter(checks, "checks");
        RuntimeChecks.checkParameter(additionalChecks, "additionalChecks");
    }

    // Falls back to the default additional check when its bit is set in the mask.
    public FunctionChecker(DeclarationName name, SignatureCheck[] checks, UnaryFunction additionalChecks, int defaultsMask, DefaultArgsMarker marker) {
        // Example: a mask of 4 or 6 selects DefaultCheckA, while a mask of 2 keeps the given
        // additionalChecks; only bit 4 is tested.
        this(name, checks, (defaultsMask & 4) != 0 ? DefaultCheckA.INSTANCE : additionalChecks);
    }

    public FunctionChecker(NamePattern regex,
            SignatureCheck[] checks,
            UnaryFunction<? super FunctionInfo, String> additionalChecks) {
        // Only the pattern selector is set, so isApplicable tests nothing but the pattern match.
        this((DeclarationName) null, regex, (Collection<DeclarationName>) null, additionalChecks, Arrays.copyOf(checks, checks.length));
        RuntimeChecks.checkParameter(regex, "regex");
        RuntimeChecks.checkParameter(checks, "checks");
        RuntimeChecks.checkParameter(additionalChecks, "additionalChecks");
    }

    // Falls back to the default additional check when its bit is set in the mask.
    public FunctionChecker(NamePattern regex, SignatureCheck[] checks, UnaryFunction additionalChecks, int defaultsMask, DefaultArgsMarker marker) {
        // Same bit-4 rule as above, but with DefaultCheckB as the default.
        this(regex, checks, (defaultsMask & 4) != 0 ? DefaultCheckB.INSTANCE : additionalChecks);
    }

    public FunctionChecker(Collection<DeclarationName> nameList,
            SignatureCheck[] checks,
            UnaryFunction<? super FunctionInfo, String> additionalChecks) {
        // Only the name-list selector is set, so isApplicable tests nothing but membership in the
        // list.
        this((DeclarationName) null, (NamePattern) null, nameList, additionalChecks, Arrays.copyOf(checks, checks.length));
        RuntimeChecks.checkParameter(nameList, "nameList");
        RuntimeChecks.checkParameter(checks, "checks");
        RuntimeChecks.checkParameter(additionalChecks, "additionalChecks");
    }

    // Falls back to the default additional check when its bit is set in the mask.
    public FunctionChecker(Collection nameList, SignatureCheck[] checks, UnaryFunction additionalChecks, int defaultsMask, DefaultArgsMarker marker) {
        // Same bit-4 rule as above, but with DefaultCheckC as the default.
        this(nameList, checks, (defaultsMask & 4) != 0 ? DefaultCheckC.INSTANCE : additionalChecks);
    }
}
