/*
 * Rule with no fields or behaviour; ChallengeTask.parseTileRule starts every chain from one.
 */
package com.meldelix.chess;

public class EmptyRule implements Rule {
}
