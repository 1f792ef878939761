// Stand-in for the Tencent MTA statistics SDK (com.tencent.stat.StatReportStrategy): when reports would be
// sent. Only the value the app uses.
package com.tencent.stat;

public enum StatReportStrategy {
	APP_LAUNCH
}
