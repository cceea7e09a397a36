// Stand-in for the OASIS SDK's page of Facebook friends: with no Facebook account behind it,
// every page is empty.
package com.oasis.sdk.base.entity;

public class FBPageInfo {
}
