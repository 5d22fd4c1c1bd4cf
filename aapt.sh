#!/bin/bash
# Run by exec-maven-plugin in generate-sources; $1 = target dir.
# Needs Debian packages aapt, android-framework-res, unzip (perl is always there).
set -euo pipefail; shopt -s nullglob
cd "$(dirname "$0")"
T=${1:-target}; GEN=$T/generated-sources/r; X=$T/aar-x
# start clean each build (old AAR versions must not linger in target/classes)
rm -rf "$X" "$GEN" "$T/classes"; mkdir -p "$X" "$GEN" "$T/classes"
res=(); pkgs=()
for aar in "$T"/aars/*.aar; do
  d=$X/$(basename "$aar" .aar)
  unzip -qo "$aar" 'classes.jar' 'libs/*' 'res/*' AndroidManifest.xml R.txt -d "$d" 2>/dev/null || true
  # AAR classes go straight into target/classes: on the compile and the test class path
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$T/classes"; done
  [ -d "$d/res" ] || continue
  # aapt links against framework-res API 29: drop API 30+ folders
  rm -rf "$d"/res/*-v3[0-9] "$d"/res/*-v3[0-9]-*
  res+=(-S "$d/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && [ -f "$d/R.txt" ] && pkgs+=("$p=$d/R.txt")
done
# AARs are written for aapt2; make their res readable by aapt (v1):
#  <id name=x/> -> <item type=id>; no format= on android: attrs; android:lStar (API 31) -> app attr
#  android_lStar (R.styleable.*_android_lStar keeps its name); inline <macro> (material 1.7+); forward @id/ refs in layouts -> @+id/
find "$X" -path '*/res/*' -name '*.xml' -print0 | xargs -0 perl -0777 -i -pe '
  BEGIN { for my $f (glob(q{'"$X"'/*/res/values*/*.xml})) { open my $h, "<", $f or next; local $/; my $s = <$h>;
          while ($s =~ m{<macro name="([^"]+)">([^<]*)</macro>}g) { $M{$1} = $2 } } }
  s{<macro name="[^"]+">[^<]*</macro>}{}g;
  1 while s{\@macro/([\w.]+)}{$M{$1} // "\@macro/$1"}ge && /\@macro\/(??{join "|", map quotemeta, keys %M})\b/;
  s{<id name="([^"]+)"\s*/>}{<item type="id" name="$1"/>}g;
  s{<attr format="[^"]*" name="(android:[^"]+)"}{<attr name="$1"}g;
  s{<attr name="(android:[^"]+)" format="[^"]*"}{<attr name="$1"}g;
  s{<attr name="android:lStar"\s*/>}{<attr name="android_lStar" format="float"/>}g;
  s{="\@id/}{="\@+id/}g unless $ARGV =~ m{/res/values};
  s{<dimen name="([^"]+)">([\d.]+%)</dimen>}{<item name="$1" type="dimen" format="fraction">$2</item>}g;
'
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
cmd=(aapt package -f -m --auto-add-overlay
  -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" ${assets[@]+"${assets[@]}"}
  -I /usr/share/android-framework-res/framework-res.apk
  -J "$GEN" --output-text-symbols "$T" -F "$T/resources.ap_")
echo "${cmd[*]}" > "$T/aapt-command.txt"
"${cmd[@]}"
# One R class per library, holding only the symbols in that AAR's R.txt, with the app's ids
# (aapt --extra-packages would write the whole app R into every library package: ~1.8M lines).
perl -e '
  my ($app, $gen, @libs) = @ARGV; my %v;
  open my $a, "<", $app or die; while (<$a>) { $v{"$2 $3"} = [$1, $4] if /^(int(?:\[\])?) (\w+) (\w+) (.*)$/ }
  for (@libs) {
    my ($pkg, $rtxt) = split /=/, $_, 2; my %t;
    open my $r, "<", $rtxt or die; while (<$r>) { push @{$t{$2}}, [$1, $3] if /^(int(?:\[\])?) (\w+) (\w+) / }
    my $dir = "$gen/" . ($pkg =~ s{\.}{/}gr); system("mkdir", "-p", $dir);
    open my $o, ">", "$dir/R.java" or die; print $o "package $pkg;\n\npublic final class R {\n";
    for my $type (sort keys %t) {
      print $o "  public static final class $type {\n";
      for (@{$t{$type}}) { my ($k, $n) = @$_; my $e = $v{"$type $n"};
        print $o "    public static final ", ($e ? "$e->[0] $n = $e->[1]" : $k eq "int" ? "int $n = 0" : "int[] $n = {}"), ";\n" }
      print $o "  }\n";
    }
    print $o "}\n";
  }' "$T/R.txt" "$GEN" "${pkgs[@]}"
# copy-dependencies fills target/aars again next build; removing it keeps stale versions out
rm -rf "$T/aars"
