package io.branch.referral;

/**
 * Stand-in for a Branch error.
 */
public class BranchError {
}
