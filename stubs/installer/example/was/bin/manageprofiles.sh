#!/bin/sh
# Stand-in for the application server's profile tool (the server is not rebuilt). A profile is a
# folder under ../profiles; its augments are the lines of its properties/augments file.
#   -listProfiles                    [AppSrv01, Dmgr01]
#   -listAugments -profileName P     a header line, then one augment a line
#   -profileName P -getPath          the profile's folder
home=$(cd "$(dirname "$0")/.." && pwd)
profile() {
	[ -n "$1" ] && [ -d "$home/profiles/$1" ] || { echo "profile $1 does not exist" >&2; exit 1; }
}
case "$1" in
-listProfiles)
	echo "[$(ls "$home/profiles" | paste -sd, - | sed 's/,/, /g')]" ;;
-listAugments)
	profile "$3"
	echo "Augments of profile $3:"
	[ ! -f "$home/profiles/$3/properties/augments" ] || cat "$home/profiles/$3/properties/augments" ;;
-profileName)
	profile "$2"
	[ "$3" = "-getPath" ] || { echo "unsupported: $*" >&2; exit 1; }
	echo "$home/profiles/$2" ;;
*)
	echo "unsupported: $*" >&2; exit 1 ;;
esac
