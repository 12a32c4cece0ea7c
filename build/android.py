#!/usr/bin/env python3
"""Android build steps Maven has no plugin for, run from the pom's generate-sources phase.

Usage: android.py PROJECT_DIR TARGET_DIR AAPT FRAMEWORK_RES_APK
- unpacks each AAR's classes (classes.jar, libs/*.jar) into target/classes, or target/test-classes
  for the AARs only the tests use;
- compiles src/main/res with every AAR's res as overlays (Debian's aapt) into target/resources.ap_,
  writing the app's R.java and an R class for each library package, with the app's ids;
- writes the test_config.properties by which Robolectric finds the manifest and resources.
"""
import os, re, shutil, subprocess, sys, zipfile

project, target, aapt, framework = sys.argv[1:5]
app_package = "com.zalvador.inzziicds"
gen = os.path.join(target, "generated-sources", "r")
exploded = os.path.join(target, "aar")
for d in (gen, exploded):
    shutil.rmtree(d, ignore_errors=True)
    os.makedirs(d)


def unpack_classes(jar, dest):
    with zipfile.ZipFile(jar) as z:
        for name in z.namelist():
            if not name.endswith("/") and name != "META-INF/MANIFEST.MF":
                z.extract(name, dest)


main_aars = set(os.listdir(os.path.join(target, "aars", "main")))
libraries = []  # (package, exploded dir)
for aar in sorted(os.listdir(os.path.join(target, "aars", "all"))):
    out = os.path.join(exploded, aar[:-4])
    with zipfile.ZipFile(os.path.join(target, "aars", "all", aar)) as z:
        z.extractall(out)
    dest = os.path.join(target, "classes" if aar in main_aars else "test-classes")
    jars = [os.path.join(out, "classes.jar")]
    libs = os.path.join(out, "libs")
    if os.path.isdir(libs):
        jars += [os.path.join(libs, j) for j in os.listdir(libs) if j.endswith(".jar")]
    for jar in jars:
        if os.path.exists(jar):
            unpack_classes(jar, dest)
    manifest = open(os.path.join(out, "AndroidManifest.xml"), encoding="utf-8").read()
    package = re.search(r'package="([^"]+)"', manifest).group(1)
    res = os.path.join(out, "res")
    if os.path.isdir(res):
        # aapt (API 29) reads neither the <id name="x"/> shorthand nor android:lStar (API 31)
        for root, _, files in os.walk(res):
            for f in files:
                if not f.endswith(".xml"):
                    continue
                path = os.path.join(root, f)
                text = open(path, encoding="utf-8").read()
                new = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
                new = re.sub(r'\s*<attr name="android:lStar"\s*/>', "", new)
                new = re.sub(r'\s+android:lStar="[^"]*"', "", new)
                if new != text:
                    open(path, "w", encoding="utf-8").write(new)
    if os.path.exists(os.path.join(out, "R.txt")):
        libraries.append((package, out))

command = [aapt, "package", "-f", "--auto-add-overlay", "--no-version-vectors",
           "-M", os.path.join(project, "src", "main", "AndroidManifest.xml"),
           "-I", framework, "-S", os.path.join(project, "src", "main", "res")]
for _, out in libraries:
    if os.path.isdir(os.path.join(out, "res")):
        command += ["-S", os.path.join(out, "res")]
command += ["-F", os.path.join(target, "resources.ap_"), "-J", gen,
            "--output-text-symbols", target]
subprocess.run(command, check=True)

# The app's ids, by (type, name), from aapt's R.txt
ids = {}
for line in open(os.path.join(target, "R.txt"), encoding="utf-8"):
    kind, rtype, name, value = line.rstrip("\n").split(" ", 3)
    ids[(rtype, name)] = (kind, value)


def write_r(package, symbols):
    by_type = {}
    for rtype, name in symbols:
        found = ids.get((rtype, name))
        if found is None and rtype == "styleable" and "_android_" in name:
            found = ids.get((rtype, name.replace("_android_", "_")))  # the lStar entry dropped above
        if found is not None:
            by_type.setdefault(rtype, []).append((name, found))
    lines = ["package %s;" % package, "", "public final class R {"]
    for rtype in sorted(by_type):
        lines.append("  public static final class %s {" % rtype)
        for name, (kind, value) in by_type[rtype]:
            lines.append("    public static %s %s = %s;" % (kind, name, value.replace("{", "new int[] {")
                                                           if kind == "int[]" else value))
        lines.append("  }")
    lines.append("}")
    folder = os.path.join(gen, *package.split("."))
    os.makedirs(folder, exist_ok=True)
    open(os.path.join(folder, "R.java"), "w", encoding="utf-8").write("\n".join(lines) + "\n")


symbols_by_package = {}
for package, out in libraries:
    if package == app_package:
        continue
    symbols = symbols_by_package.setdefault(package, [])
    for line in open(os.path.join(out, "R.txt"), encoding="utf-8"):
        parts = line.split(" ", 3)
        if len(parts) == 4 and (parts[1], parts[2]) not in symbols:
            symbols.append((parts[1], parts[2]))
for package, symbols in symbols_by_package.items():
    write_r(package, symbols)

config = os.path.join(target, "test-classes", "com", "android", "tools")
os.makedirs(config, exist_ok=True)
with open(os.path.join(config, "test_config.properties"), "w", encoding="utf-8") as f:
    f.write("android_merged_manifest=%s\n" % os.path.join(project, "src", "main", "AndroidManifest.xml"))
    f.write("android_resource_apk=%s\n" % os.path.join(target, "resources.ap_"))
    f.write("android_custom_package=%s\n" % app_package)
