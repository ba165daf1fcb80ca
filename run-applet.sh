#!/bin/sh
# Starts BarcodeLabelApplet in Debian's IcedTea-Web (javaws) as a page would,
# with the page's parameters given as NAME=VALUE, e.g.
#   ./run-applet.sh BARCODE_MODE=SINGLE BARCODE_VALUE=ABC123 BARCODE_QTY=2
#   ./run-applet.sh BARCODE_MODE=MULTI "BARCODE_SETS=A100,2;B200,1"
# It prints to the default print service and stays open, as a page would keep it.
set -e
cd "$(dirname "$0")"
if ! dpkg -s icedtea-netx xvfb xauth >/dev/null 2>&1; then
  apt-get update
  DEBIAN_FRONTEND=noninteractive apt-get install -y --no-install-recommends icedtea-netx xvfb xauth
fi
mvn -B -q package -DskipTests
run=$PWD/target/javaws
mkdir -p "$run/home"
# The sandbox denies printing. IcedTea-Web asks the user's policy with no code
# location, so the grant names none; it is read only under this user.home.
echo 'grant { permission java.lang.RuntimePermission "queuePrintJob"; };' > "$run/home/.java.policy"
{
  echo "<jnlp spec=\"1.0+\" codebase=\"file:$PWD/target/\">"
  echo '<information><title>BarcodeLabelApplet</title><vendor>BarcodeLabelApplet</vendor></information>'
  echo '<resources><jar href="barcode-label-applet-1.0.jar"/></resources>'
  echo '<applet-desc name="BarcodeLabelApplet" main-class="BarcodeLabelApplet" width="800" height="60">'
  for p in "$@"; do echo "<param name=\"${p%%=*}\" value=\"${p#*=}\"/>"; done
  echo '</applet-desc></jnlp>'
} > "$run/applet.jnlp"
# javaws follows JAVA_HOME, and a JDK newer than 17 refuses its security manager
unset JAVA_HOME
export XDG_CONFIG_HOME="$run/config" XDG_CACHE_HOME="$run/cache"
set -- javaws -J-Duser.home="$run/home" -headless -Xtrustall "$run/applet.jnlp"
if [ -n "$DISPLAY" ]; then exec "$@"; else exec xvfb-run -a "$@"; fi
