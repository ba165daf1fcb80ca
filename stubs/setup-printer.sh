#!/bin/sh
# Sets up the print system with the label printer's stand-in: installs Debian's
# CUPS and the capture backend (stubs/capture), starts cupsd and makes a raw
# queue "label" on that backend the default; each job's bytes land in FILE.
# Usage (as root): stubs/setup-printer.sh FILE
set -e
file=$(realpath "${1:?usage: $0 FILE}")
if ! dpkg -s cups-daemon cups-client cups-bsd >/dev/null 2>&1; then
  apt-get update
  DEBIAN_FRONTEND=noninteractive apt-get install -y --no-install-recommends cups-daemon cups-client cups-bsd
fi
install -m 0700 "$(dirname "$0")/capture" /usr/lib/cups/backend/capture
# With a banner file present, CUPS reports job-sheets-default=none, so Java's
# print service stops asking lpr for the "standard" banner, which doesn't exist.
mkdir -p /usr/share/cups/banners
echo '#CUPS-BANNER' > /usr/share/cups/banners/plain
lpstat -r | grep -q "is running" || cupsd
lpadmin -p label -E -v "capture:$file"
lpadmin -d label
